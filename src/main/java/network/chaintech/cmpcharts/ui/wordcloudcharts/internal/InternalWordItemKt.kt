package network.chaintech.cmpcharts.ui.wordcloudcharts.internal

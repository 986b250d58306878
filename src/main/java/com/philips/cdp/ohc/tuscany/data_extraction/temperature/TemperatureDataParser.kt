package com.philips.cdp.ohc.tuscany.data_extraction.temperature

object TemperatureDataParser {

    fun parseTemperatures(tempData:List<ByteArray>):List<Int>{
        val finalList = mutableListOf<Int>()
        val dataList = mutableListOf<Byte>()
        // The first byte of every packet is skipped; the rest are joined and read in byte pairs
        for (data in tempData) {
            dataList.addAll(data.drop(1))
        }
        val tempArray = dataList.toByteArray()
        var i = 0
        // A trailing unpaired byte is ignored, and fewer than two bytes give an empty list.
        while (i <= tempArray.size - 2) {
            val lobyte = (tempArray[i].toInt() and 0xff)
            // The high byte is signed, so 0xFF reads as -1.
            val hibyte:Int = (tempArray[i + 1]).toInt()
            val temp = lobyte / 256.0
            // lobyte / 256.0 is always below 1, so the result equals hibyte. For example, 0x80
            // then 0x19 gives 0.5 truncated to 0, plus 25, which is 25.
            val tempInt = temp.toInt() + hibyte
            finalList.add(tempInt)
            i += 2
        }
        return finalList
    }
}

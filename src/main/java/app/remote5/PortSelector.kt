package app.remote5

class PortSelector {
    companion object{
        /**
         * Returns the initial ports followed by one randomly chosen block of rangeSize consecutive
         * ports.
         */
        fun selectPorts(initialPortsToAdd:Array<Int>,beginning: Int =10, end: Int=65535,
                        rangeSize: Int): IntArray {
            val totalPossible = (end-beginning)+1
            var amountToUse = rangeSize
            val runTimes: Int
            if(totalPossible<=amountToUse){
                amountToUse = totalPossible
                runTimes = 1
            }else{
                // Integer division drops the remainder: 10..65535 with rangeSize 1000 gives 65 blocks,
                // ending at 65009.
                runTimes = totalPossible/amountToUse
            }
            val selectedChunk = (1..runTimes).randomInRange()
            val allPorts = ArrayList<Int>()
            allPorts.addAll(initialPortsToAdd)
            for(i in ((selectedChunk-1)*amountToUse)+beginning until (selectedChunk*amountToUse)+beginning){
                allPorts.add(i)
            }
            return allPorts.toIntArray()
        }
    }
}

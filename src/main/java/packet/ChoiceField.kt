/*
 * Maps a numeric field to a label: the fallback codec reads and writes the bytes, and read looks
 * its result up in choices.
 */
package packet

import buffer.PacketStructure

class ChoiceField : FieldCodec {
   private var choices: HashMap<Int, String>
   private var fallback: FieldCodec? = null

   constructor(choices: HashMap<Int, String>, fallback: FieldCodec?) {
      this.choices = choices
      this.fallback = fallback
   }

   override fun write(packet: PacketStructure): Any {
      return fallback?.write(packet) ?: false
   }

   override fun read(packet: PacketStructure): Any {
      return if (fallback != null) {
         fallback!!.value = fallback!!.read(packet)
         // An id missing from choices makes the !! throw.
         choices[fallback!!.value as Int]!!
      } else false
   }
}

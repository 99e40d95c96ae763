package packet

import buffer.PacketStructure

/**
 * Reads and writes a raw byte run of exactly count bytes with no length prefix.
 */
class FixedBytesField : FieldCodec {
   override fun write(packet: PacketStructure): Any {
      // Throws if value is null or not a ByteArray, so a field with no default must be set before
      // encoding.
      packet.writeBytes(value as ByteArray)
      return packet
   }

   override fun read(packet: PacketStructure): Any {
      value = packet.readBytes(count)
      // The value is kept so a later write of the same field repeats the bytes that were read.
      return value!!
   }

   constructor(size: Int = 0, v: ByteArray? = null) : super(v, size)
}

/*
 * Defines the payload layout of each message as an ordered array of field names and codecs, keyed
 * by message name. Order matters, because EncryptedMessage reads and writes the fields in array
 * order. Fixed-width fields use FixedBytesField with the byte count as its first argument, for
 * example 16 for product_id. Entries whose key starts with an underscore are element layouts named
 * by list and array codecs elsewhere in the same map.
 */
package packet

import crypto.Bytes

/**
 * Abstract with only companion members, so it is used without an instance.
 */
abstract class SchemaRegistry {
   companion object {
      /**
       * Builds the whole map and new codec objects on every call, so each message gets its own
       * codec instances, and values set on one do not leak into another. An unknown name yields an
       * empty array, which decode then reads as no payload fields and encode writes as an empty
       * payload.
       */
      fun schemaFor(name: String): Array<Pair<String, *>> {
         // Labels for media_type; ChoiceField returns the label for the number its IntCodec reads,
         // so 2 reads as "Video".
         val systemMedia = hashMapOf(
             0 to "No Media",
             1 to "Music",
             2 to "Video",
             3 to "Image",
             4 to "Conversation",
             5 to "Game"
         )

         // Labels for sound_level; a read value of 0 comes back as "Muted".
         val soundLevels = hashMapOf(
             0 to "Muted",
             1 to "Low",
             2 to "Full"
         )

         // Labels for playback_status; 3 reads as "Playing", and values outside 0 to 4 have no
         // entry.
         val transportStates = hashMapOf(
             0 to "Closed",
             1 to "Changing",
             2 to "Stopped",
             3 to "Playing",
             4 to "Paused"
         )

         // The acknowledge lists and the media metadata name "_acknowledge_list" and
         // "_media_state_list" as their element layouts, and "_active_apps" serves the apps field
         // of console_status. The elvis operator at the end turns the null from a missing key into
         // an empty array.
         return hashMapOf(
             "console_status" to arrayOf(
                 "live_tv_provider" to ShortCodec(0),
                 "major_version" to ShortCodec(0),
                 "minor_version" to ShortCodec(0),
                 "build_number" to ShortCodec(0),
                 "locale" to StringCodec("en-US"),
                 "apps" to StructListCodec("_active_apps")
             ),
             "_active_apps" to arrayOf(
                 "title_id" to ShortCodec(0),
                 "flags" to FixedBytesField(2),
                 "product_id" to FixedBytesField(16),
                 "sandbox_id" to FixedBytesField(16),
                 "aum_id" to StringCodec()
             ),
             "power_off" to arrayOf("liveid" to StringCodec()),
             "acknowledge" to arrayOf(
                 "low_watermark" to ShortCodec(0),
                 "processed_list" to StructArrayCodec("_acknowledge_list", arrayListOf<Any>()),
                 "rejected_list" to StructArrayCodec("_acknowledge_list", arrayListOf<Any>())
             ),
             "_acknowledge_list" to arrayOf("id" to ShortCodec(0)),
             "start_channel_request" to arrayOf(
                 "channel_request_id" to ShortCodec(0),
                 "title_id" to ShortCodec(0),
                 "service" to FixedBytesField(16),
                 "activity_id" to ShortCodec(0)
             ),
             "start_channel_response" to arrayOf(
                 "channel_request_id" to ShortCodec(0),
                 "target_channel_id" to FixedBytesField(8),
                 "result" to ShortCodec(0)
             ),
             "gamepad" to arrayOf(
                 "timestamp" to FixedBytesField(8),
                 "buttons" to IntCodec(0),
                 "left_trigger" to ShortCodec(0),
                 "right_trigger" to ShortCodec(0),
                 "left_thumbstick_x" to ShortCodec(0),
                 "left_thumbstick_y" to ShortCodec(0),
                 "right_thumbstick_x" to ShortCodec(0),
                 "right_thumbstick_y" to ShortCodec(0)
             ),
             "media_state" to arrayOf(
                 "title_id" to ShortCodec(0),
                 "aum_id" to StringCodec(),
                 "asset_id" to StringCodec(),
                 "media_type" to ChoiceField(systemMedia, IntCodec(0)),
                 "sound_level" to ChoiceField(soundLevels, IntCodec(0)),
                 "enabled_commands" to ShortCodec(0),
                 "playback_status" to ChoiceField(transportStates, IntCodec(0)),
                 "rate" to ShortCodec(0),
                 "position" to FixedBytesField(8),
                 "media_start" to FixedBytesField(8),
                 "media_end" to FixedBytesField(8),
                 "min_seek" to FixedBytesField(8),
                 "max_seek" to FixedBytesField(8),
                 "metadata" to StructListCodec("_media_state_list", arrayListOf<Any>())
             ),
             "_media_state_list" to arrayOf(
                 "name" to StringCodec(),
                 "value" to StringCodec()
             ),
             "media_command" to arrayOf(
                 "request_id" to FixedBytesField(8),
                 "title_id" to ShortCodec(0),
                 "command" to ShortCodec(0)
             ),
             "local_join" to arrayOf(
                 "client_type" to IntCodec(3),
                 "native_width" to IntCodec(1080),
                 "native_height" to IntCodec(1920),
                 "dpi_x" to IntCodec(96),
                 "dpi_y" to IntCodec(96),
                 "device_capabilities" to FixedBytesField(8, Bytes.fromInts(arrayOf(255, 255, 255, 255, 255, 255, 255, 255))),
                 "client_version" to ShortCodec(15),
                 "os_major_version" to ShortCodec(6),
                 "os_minor_version" to ShortCodec(2),
                 "display_name" to StringCodec("Xbox-Soldevio-Node")
             ),
             "json" to arrayOf("json" to StringCodec("[]")),
             "disconnect" to arrayOf(
                 "reason" to ShortCodec(1),
                 "error_code" to ShortCodec(0)
             )
         )[name] as Array<Pair<String, *>>? ?: arrayOf()
      }

      /** The same layout with its codecs typed, for the list and array codecs. */
      @Suppress("UNCHECKED_CAST")
      fun getFields(name: String): Array<Pair<String, FieldCodec>> = schemaFor(name) as Array<Pair<String, FieldCodec>>
   }
}

package app.protocol

/**
 * One request to the HOT box: key code, event, request type, data, and the source and target
 * box ids.
 */
class HotBoxRequest(
    val code: String,
    val event: String,
    val type: String,
    val data: String,
    val sourceBox: String,
    val targetBox: String
)

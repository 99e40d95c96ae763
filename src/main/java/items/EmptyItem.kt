package items

import app.remote.keys.RemoteKey

/**
 * Asks the remote screen for its main (search/connect) button.
 */
class EmptyItem : RemoteKey()

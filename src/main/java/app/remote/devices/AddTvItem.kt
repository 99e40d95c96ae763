/*
 * A device list entry titled with the localized add-TV string and no explicit address.
 */
package app.remote.devices

import android.content.Context
import res.StringIds

class AddTvItem(context: Context) : DeviceListItem(context.getString(StringIds.addTvTitle))

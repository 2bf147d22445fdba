package event

import com.lib.account.data.UserInfoData

/** Posted on the EventBus when the signed-in account changes; an empty account means signed out. */
data class LoginChangedEvent(val account: String?, val data: UserInfoData? = null)

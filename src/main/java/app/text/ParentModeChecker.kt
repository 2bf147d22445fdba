/*
 * Both checks read shared services, and the minor check requires parent mode first.
 */
package app.text

import app.service.ServiceLocator
import com.lib.main_service.IMainService

fun isParentMode(): Boolean {
    return IMainService.getInstance().isParentMode()
}

// 是否家长模式下 && 不是成年用户
fun isMinorInParentMode(): Boolean {
    return isParentMode() && !(ServiceLocator.getAccountService().isAdult())
}

/*
 * Failure fixed to code 401 with a message asking to log in again.
 */
package com.lib.remote.exception

class LoginRequiredException : BaseHttpException(401, "登录已失效，请重新登录")

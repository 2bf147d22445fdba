/*
 * Failure that carries whatever code and message the caller supplies.
 */
package com.lib.remote.exception

class RemoteCodeException(code: Int, message: String) : BaseHttpException(code, message)

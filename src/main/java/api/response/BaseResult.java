/*
 * Holds the cache-origin flag and error code shared by result types.
 */
package api.response;

public class BaseResult {
    public boolean fromCache = false;
    public String errorCode = "";//访问错误code
}

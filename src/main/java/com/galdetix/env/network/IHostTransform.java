/*
 * Maps a host name to its counterpart for a named environment.
 */
package com.galdetix.env.network;

public interface IHostTransform {

    String convertHost(String originalHost, String env);
}

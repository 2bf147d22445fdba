package com.zendevan.library1.model;

/**
 * Marker for the passport's response bodies ({code, message, data}).
 */
public interface IResponse {
}

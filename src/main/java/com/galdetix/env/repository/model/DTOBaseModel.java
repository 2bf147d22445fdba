package com.galdetix.env.repository.model;

import java.io.Serializable;

/**
 * Serializable base model with a validity check.
 */
public abstract class DTOBaseModel implements Serializable {

    /**
     * Specify the model is available
     *
     * @return true if the model is available
     */
    public abstract boolean isAvailable();

    /**
     * Check the model is available
     *
     * @param model model
     * @return true if the model is available
     */
    public static boolean isValidate(DTOBaseModel model) {
        // Null counts as invalid.
        return model != null && model.isAvailable();
    }
}

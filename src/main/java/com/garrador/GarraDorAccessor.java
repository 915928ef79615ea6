package com.garrador;

/**
 * Interface for accessing item drop status on entities.
 */
public interface GarraDorAccessor {
    /**
     * Mark this entity as a death drop
     */
    void garraDor_markAsDeathDrop();

    /**
     * Check if this entity is a death drop
     */
    boolean garraDor_isDeathDrop();

    /**
     * Clear the death drop flag (when picked up)
     */
    void garraDor_clearDeathDrop();
}

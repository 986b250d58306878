package handle.api

/**
 *  This class represents the time before association and the handle time of the toothbrush handle
 *  @param timeBeforeAssociation - The time before association
 *  @param handleTime            - The handle time
 */
data class TimeBeforeAssociationAndHandleTime( val timeBeforeAssociation: Long, val handleTime: Long )

package com.draratro.snei.mu.phone.startup;

/**
 * Used to let a user know which state the network is in.
 * 
 */
enum NetworkStatus
{
    /**
     * The startup tasks post these values as the object of handler messages.
     */
    AVAILABLE,
    
    UNAVALABLE,
    
    TURN_ON_WIFI,
    
    CHANGE_NETWORK_SETTING,
    
    TURN_ON_WIFI2;
}

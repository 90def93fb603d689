/* Stand-in for Forge's EventPriority (host, plain): listeners run in this order. */
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}

/* Stand-in for Terminal Interaction Integration's IResourceProvider (outside code): shows a resource
 * channel in item terminals as packets of one type. */
package nyonio.terminal_interaction_integration.api;

public interface IResourceProvider {
    IPacketType getPacketType();
}

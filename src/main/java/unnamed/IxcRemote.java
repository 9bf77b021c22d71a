package unnamed;

/**
 * An object that can be bound in the IXC registry.
 */
public interface IxcRemote extends java.rmi.Remote {
}

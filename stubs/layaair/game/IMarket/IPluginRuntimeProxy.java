// Stand-in for the LayaAir runtime's proxy interface; nothing here calls a member of it.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}

/*
 * Forwards each int it receives to the held player as a message, and drops the value once the
 * player has been released.
 */
package app.callbacks;

import java.util.function.IntConsumer;

import session.PlayerHolder;

public final class IntForwarder implements IntConsumer {
    public final PlayerHolder host;

    public IntForwarder(PlayerHolder playerHolder) {
        this.host = playerHolder;
    }

    @Override
    public final void accept(int i) {
        ExoPlayerImpl player = (ExoPlayerImpl) this.host.player;
        // Checking released first keeps values that arrive after release from reaching
        // sendMessage.
        if (player.released) {
            return;
        }
        player.sendMessage(1, i, 19);
    }
}

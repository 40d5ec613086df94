/*
 * Runs a per-frame state machine on a shared FlagsComponent and sends a timestamped ping every 30
 * seconds. While the cycle time stays at or under 35 seconds, a locked state must last one
 * accumulated second before it clears, and enabled is set to the opposite of locked. Past 35
 * seconds the flags are forced to disabled and locked. resetCycle restarts the 35-second window,
 * and unlocking then takes one more second.
 */
package uk.co.solrotix.mirage.client.diagnostics.environment;

import com.badlogic.ashley.core.EntitySystem;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ping.PingCallback;

public class StateTimerSystem extends EntitySystem {
    private MirageClient renderer;

    private float cycleTime;
    private float pulseTime;
    private FlagsComponent timerState;

    public StateTimerSystem(
        FlagsComponent timerState,
        MirageClient renderer) {
        super();

        this.timerState = timerState;
        this.renderer = renderer;
        this.cycleTime = 0f;
        this.pulseTime = 0f;
    }

    @Override
    public void update(float delta) {
        this.cycleTime += delta;
        this.pulseTime += delta;

        if (this.cycleTime > 35f) {
            this.timerState.enabled = false;
            this.timerState.timer = 0f;
            this.timerState.locked = true;
        } else {
            if (this.timerState.locked) {
                this.timerState.timer += delta;
                if (this.timerState.timer >= 1f) {
                    this.timerState.locked = false;
                    this.timerState.timer = 0f;
                }
            }

            if (this.timerState.locked) {
                this.timerState.enabled = false;
            } else {
                this.timerState.enabled = true;
            }
        }

        // The overshoot is dropped on reset, so pings go out every 30 seconds plus up to one
        // frame, each stamped with the current milliseconds at the time of sending.
        if (this.pulseTime > 30f) {
            this.pulseTime = 0f;
            this.renderer.send(this.renderer.getService(PingCallback.class)
                .withSendTime(System.currentTimeMillis()));
        }
    }

    public final void resetCycle() {
        this.cycleTime = 0f;
    }
}

/*
 * Defines a source of 16-bit audio bytes made from a waveform and a modulation mode.
 * Modulation.tick maps a boolean on/off state to a Level. Each Level supplies a pair of opposite
 * multipliers, one for each of the two output samples per tick. SignalBuilder picks SquareSignal
 * unless withSquare(false) was called, in which case it picks SineSignal.
 */
package com.valderen.irwave.clock;

public interface SignalSource
{

    /**
     * Multipliers for one tick: value is the sign of the first sample and inverse the sign of the
     * second, so On and Off give mirrored pairs while Silent gives two zeros.
     */
    enum Level {

        On {
            double value() {
                return 1;
            }

            double inverse() {
                return -1;
            }
        },
        Off {
            double value() {
                return -1;
            }

            double inverse() {
                return 1;
            }
        },
        Silent {
            double value() {
                return 0;
            }

            double inverse() {
                return 0;
            }
        };

        abstract double value();

        abstract double inverse();
    }

    /**
     * initialState is the state SquareSignal starts each render from; Silent ignores the state it
     * is given and always yields Level.Silent.
     */
    enum Modulation {
        Normal(true) {
            Level tick(boolean state) {
                return state ? Level.On : Level.Off;
            }
        },
        Inverted(true) {
            Level tick(boolean state) {
                return state ? Level.Off : Level.On;
            }
        },
        Silent(false) {
            Level tick(boolean state) {
                return Level.Silent;
            }
        };

        public final boolean initialState;

        Modulation(boolean initialState) {

            this.initialState = initialState;
        }

        abstract Level tick(final boolean state);
    }

    byte[] render(int samples, Modulation modulation);

    class SignalBuilder
    {
        private final int period;
        private final int step;
        private final double amplitude;
        private boolean square = true;

        public SignalBuilder(final int period, final int step, final double amplitude) {
            this.period = period;
            this.step = step;
            this.amplitude = amplitude;
        }

        public SignalSource build() {
            if (square) {
                return new SquareSignal(period, step, amplitude);
            }

            return new SineSignal(period, step, amplitude);
        }

        public SignalBuilder withSquare(final boolean enabled) {
            square = enabled;
            return this;
        }

    }
}

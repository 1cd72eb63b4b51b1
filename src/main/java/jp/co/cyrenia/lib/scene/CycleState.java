/*
 * Phases of a text cycle: waiting, sliding in, sliding out, showing.
 */
package jp.co.cyrenia.lib.scene;

enum CycleState {
    init,
    transition_in,
    transition_out,
    display
}

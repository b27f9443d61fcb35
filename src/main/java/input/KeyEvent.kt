/*
 * Lists the keypad's keys; NUM_0 through NUM_9 have ordinals 0 to 9.
 */
package input

/**
 * Keys of the custom numeric keyboard: digits, the special "#" key and backspace.
 */
enum class KeyEvent {
    NUM_0, NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, NUM_6, NUM_7, NUM_8, NUM_9, SPECIAL, BACKSPACE
}

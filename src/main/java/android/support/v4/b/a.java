package android.support.v4.b;

/**
 * The lock that guards n's pools of spare arrays.
 */
class a {
}

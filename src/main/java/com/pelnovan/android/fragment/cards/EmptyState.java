/*
 * Has no members, state or behaviour.
 */
package com.pelnovan.android.fragment.cards;

public class EmptyState {
}

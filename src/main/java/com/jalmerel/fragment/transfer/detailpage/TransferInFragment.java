/*
 * Declares an empty fragment type that adds nothing to BaseFragment.
 */
package com.jalmerel.fragment.transfer.detailpage;

import com.jalmerel.fragment.BaseFragment;

public class TransferInFragment extends BaseFragment {

}

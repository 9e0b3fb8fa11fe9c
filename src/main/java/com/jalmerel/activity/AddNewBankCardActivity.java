/*
 * Declares an activity that inherits everything from BaseActivity and adds nothing.
 */
package com.jalmerel.activity;

public class AddNewBankCardActivity extends BaseActivity

{

}

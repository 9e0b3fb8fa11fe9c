/*
 * Input kinds that a grid password view can be set to.
 */
package com.solrinex.widget.gridpassword;

public enum PasswordType {

	NUMBER,         // 只能输入数字
	TEXT,			// 默认输入类型,可输入任意字符

	TEXTVISIBLE,
    TEXTWEB,

}

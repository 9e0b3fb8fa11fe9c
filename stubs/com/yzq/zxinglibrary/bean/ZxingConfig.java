/*
 * Stand-in for the yzq zxing wrapper's ZxingConfig (com.yzq.zxinglibrary.bean): the scan screen's
 * settings, passed to CaptureActivity under the extra "zxingConfig". The stand-in scan screen has no
 * camera, beep, vibration or scan frame, so it reads none of them.
 */
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {

	private boolean playBeep = true;
	private boolean shake = true;
	private boolean decodeBarCode = true;
	private boolean fullScreenScan = true;
	private int reactColor;
	private int scanLineColor;

	public void setPlayBeep(boolean playBeep) {
		this.playBeep = playBeep;
	}

	public void setShake(boolean shake) {
		this.shake = shake;
	}

	public void setDecodeBarCode(boolean decodeBarCode) {
		this.decodeBarCode = decodeBarCode;
	}

	public void setReactColor(int reactColor) {
		this.reactColor = reactColor;
	}

	public void setScanLineColor(int scanLineColor) {
		this.scanLineColor = scanLineColor;
	}

	public void setFullScreenScan(boolean fullScreenScan) {
		this.fullScreenScan = fullScreenScan;
	}
}

/* Part of the camera SDK's native stand-in (stubs/native/ipcsdk.c): lets a test read what the simulated cameras were told. */
package com.caldatra;

public final class SimulatedCameras {
	static {
		System.loadLibrary("ipcsdk");
	}

	/** The calls the cameras took since the library loaded, "uid call value" a line (e.g. "JD0A1B2C3D4E5F6 ptz 2"). */
	public static native String calls();
}

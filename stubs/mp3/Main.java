/*
 * Stand-in for mp3.Main, the wrapper of the native LAME encoder, which is not part of this build:
 * convertWAVToMP3 has no encoder behind it, writes no file and says so with an IOException.
 */
package mp3;

import java.io.IOException;

public class Main {

	public void convertWAVToMP3(String base) throws IOException {
		throw new IOException("no LAME encoder in this build: " + base + ".wav not converted");
	}
}

package com.ixderix.libgdx.sound.pitch;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Helper to create a sound stream from short buffer.
 */
public class WaveHelper {
	/**
	 * A 44-byte little-endian header. Offsets 22, 24 and 40 hold channels, sample rate and data
	 * size, and buildStream overwrites them.
	 */
	private static byte[] WAVE_HEADER = new byte[] { (byte) 'R', (byte) 'I', (byte) 'F', (byte) 'F', //
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, // chunkSize
			(byte) 'W', (byte) 'A', (byte) 'V', (byte) 'E', //
			(byte) 'f', (byte) 'm', (byte) 't', (byte) ' ', // 'fmt ' chunk
			(byte) 16, (byte) 0x00, (byte) 0x00, (byte) 0x00, // 4 bytes: size of 'fmt ' chunk
			(byte) 1, (byte) 0x00, // format = 1
			(byte) 2, (byte) 0x00, // channels
			(byte) 0x44, (byte) 0xAC, (byte) 0x00, (byte) 0x00, // sample rate
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, // byte rate
			(byte) 0x00, (byte) 0x00, // block align
			(byte) 16, (byte) 0x00, // bits per sample
			(byte) 'd', (byte) 'a', (byte) 't', (byte) 'a', //
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, // data chunk size
	};

	static final public String TYPE = "wav";

	/**
	 * The header array is shared static state, so each call overwrites the values left by the
	 * previous call before copying it.
	 */
	public static byte[] buildStream(int nChannels, int nSampleRate, ShortBuffer buffer) {
		// Two bytes per 16-bit sample, sized from capacity. E.g. 1000 shorts give 44 + 2000 = 2044
		// bytes.
		byte[] ba = new byte[WAVE_HEADER.length + buffer.capacity() * 2];
		WAVE_HEADER[22] = (byte) (nChannels & 0xFF);
		WAVE_HEADER[23] = (byte) ((nChannels >> 8) & 0xFF);

		WAVE_HEADER[24] = (byte) (nSampleRate & 0xFF);
		WAVE_HEADER[25] = (byte) ((nSampleRate >> 8) & 0xFF);
		WAVE_HEADER[26] = (byte) ((nSampleRate >> 16) & 0xFF);
		WAVE_HEADER[27] = (byte) ((nSampleRate >> 24) & 0xFF);

		// update data size in header
		int nDataSize = buffer.capacity() * 2;
		// Stored low byte first: 2000 is written as D0 07 00 00.
		WAVE_HEADER[40] = (byte) (nDataSize & 0xFF);
		WAVE_HEADER[41] = (byte) ((nDataSize >> 8) & 0xFF);
		WAVE_HEADER[42] = (byte) ((nDataSize >> 16) & 0xFF);
		WAVE_HEADER[43] = (byte) ((nDataSize >> 24) & 0xFF);

		ByteBuffer bb = ByteBuffer.wrap(ba);
		// After the header put, the position is 44, so the little-endian short view starts writing
		// samples right after the header.
		bb.put(WAVE_HEADER).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(buffer);

		return ba;
	}
}

/*
 * Checks that WaveHelper.buildStream writes a 44-byte WAV header, with the channel count at byte
 * 22, the sample rate at 24 and the data size at 40, followed by the samples in little-endian
 * order.
 */
package com.ixderix.libgdx.sound.pitch;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import org.junit.Test;

public class WaveHelperTest {

	@Test
	public void buildStreamWritesHeaderThenLittleEndianSamples() {
		ByteBuffer wav = ByteBuffer.wrap(WaveHelper.buildStream(1, 22050, ShortBuffer.wrap(new short[] { 1, -2, 0x1234 })))
				.order(ByteOrder.LITTLE_ENDIAN);
		// Three 16-bit samples add six bytes after the header.
		assertEquals(44 + 6, wav.capacity());
		assertEquals("RIFF", new String(wav.array(), 0, 4));
		assertEquals(1, wav.getShort(22));
		assertEquals(22050, wav.getInt(24));
		assertEquals(6, wav.getInt(40));
		assertEquals(1, wav.getShort(44));
		assertEquals(-2, wav.getShort(46));
		assertEquals(0x1234, wav.getShort(48));

		// The shared header takes the next call's values.
		wav = ByteBuffer.wrap(WaveHelper.buildStream(2, 44100, ShortBuffer.allocate(1))).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(2, wav.getShort(22));
		assertEquals(44100, wav.getInt(24));
		// One sample of two bytes gives a data size of 2, whatever the channel count.
		assertEquals(2, wav.getInt(40));
	}
}

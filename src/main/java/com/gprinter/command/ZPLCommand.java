/*
 * Builds a printer command stream as a growing list of bytes. Each add method formats one
 * caret-prefixed command from enum codes and clamped numbers, encodes it, and appends it to the
 * shared Command vector. The enums only map readable choices to the letters, digits or font
 * prefixes written into the commands. Image printing reads the scaled image's size, writes a
 * ^FO/^GFB header from it, then dithers the pixels row by row and appends each packed row as raw
 * bytes, so the header and the rows must agree on bytes per row. Callers are expected to bracket a
 * label with addStart and addEnd, but nothing here enforces that order.
 */
package com.gprinter.command;

import android.text.TextUtils;

import com.gprinter.zb.ZPLUtilities;
import com.gprinter.zb.ZebraImageI;
import com.gprinter.zb.ZebraImageInternal;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class ZPLCommand {

	private static final String TAG = "ZPLCommand";

	/**
	 * Single output buffer shared by every add method. Bytes are appended in call order and never
	 * removed, and getCommand returns this very instance, so adds made later also show up in a
	 * list already handed out.
	 */
	Vector<Byte> Command = null;

	public ZPLCommand() {
		Command = new Vector<Byte>();
	}

	/**
	 * Each constant maps to the letter placed right after a command code; for example, ROTATION_90
	 * gives "R", so addCode11 with it starts "^B1R,".
	 */
	public enum Rotation {

		/**
		 * 0旋转角度
		 */
		ROTATION_0("N"),
		/**
		 * 90旋转角度
		 */
		ROTATION_90("R"),
		/**
		 * 180旋转角度
		 */
		ROTATION_180("I"),
		/**
		 * 270旋转角度
		 */
		ROTATION_270("B");

		private final String value;

		Rotation(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Each constant holds the complete font command prefix rather than a bare letter; FONT_BI
	 * carries "^AI".
	 */
	public enum Font {
		FONT_A("^AA"),

		FONT_B("^AB"),

		FONT_C("^AC"),

		FONT_D("^AD"),

		FONT_E("^AE"),

		FONT_F("^AF"),

		FONT_G("^AG"),

		FONT_H("^AH"),

		FONT_BI("^AI"),

		FONT_J("^AJ"),

		FONT_K("^AK"),

		FONT_L("^AL"),

		FONT_M("^AM"),

		FONT_N("^AN"),

		FONT_O("^AO"),

		FONT_P("^AP"),

		FONT_Q("^AQ"),

		FONT_R("^AR"),

		FONT_S("^AS"),

		FONT_T("^AT"),

		FONT_U("^AU"),

		FONT_V("^AV"),

		FONT_W("^AW"),

		FONT_X("^AX"),

		FONT_Y("^AY"),

		FONT_Z("^AZ"),

		FONT_0("^A0"),

		FONT_1("^A1"),

		FONT_2("^A2"),

		FONT_3("^A3"),

		FONT_4("^A4"),

		FONT_5("^A5"),

		FONT_6("^A6"),

		FONT_7("^A7"),

		FONT_8("^A8"),

		FONT_9("^A9");

		private final String value;

		Font(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Two-valued flag written as N or Y into barcode parameter slots.
	 */
	public enum CodeMark {
		/**
		 * 否
		 */
		Mark_N("N"),
		/**
		 * 是
		 */
		Mark_Y("Y");

		private final String value;

		CodeMark(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 识别模式
	 */
	public enum Identifier {
		N("N"), A("A"), B("B");

		private final String value;

		Identifier(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum Mode {
		Mode_A("A"), Mode_0("0"), Mode_1("1"), Mode_2("2"), Mode_3("3"), Mode_4(
				"4"), Mode_5("5");
		private final String value;

		Mode(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum Code128Mode {
		N("N"), U("U"), A("A"), D("D");
		private final String value;

		Code128Mode(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum StartCharacter {
		A("A"), B("B"), C("C"), D("D"), E("E"), N("N"), T("T"), STAR("*");

		private final String value;

		StartCharacter(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Magnifications 1 to 10, written as their decimal value; addAztecCode takes one in its height
	 * slot.
	 */
	public enum Scale {

		SCALE_1(1),
		SCALE_2(2),
		SCALE_3(3),
		SCALE_4(4),
		SCALE_5(5),
		SCALE_6(6),
		SCALE_7(7),
		SCALE_8(8),
		SCALE_9(9),
		SCALE_10(10);
		private final int value;

		Scale(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Levels 1 to 8, written as the number; the constant for level 2 is named EC, like the type.
	 */
	public enum EC {

		EC_1(1),

		EC(2),

		EC_3(3),

		EC_4(4),

		EC_5(5),

		EC_6(6),

		EC_7(7),

		EC_8(8);
		private final int value;

		EC(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	/**
	 * 添加文本
	 *
	 * @param text
	 *            文本内容
	 * @param rotation
	 *            方向
	 * @param x_coordinate
	 *            x坐标
	 * @param y_coordinate
	 *            y坐标
	 */
	public void addText(String text, Rotation rotation, int x_coordinate,
			int y_coordinate) {
		// Both coordinates are clamped into 10..1500 before formatting; for example, x=5 becomes
		// 10 and y=2000 becomes 1500.
		if (x_coordinate < 10){
			x_coordinate= 10;
		}else if (x_coordinate > 1500) {
			x_coordinate = 1500;
		}
		if (y_coordinate < 10) {
			y_coordinate = 10;
		} else if (y_coordinate > 1500) {
			y_coordinate = 1500;
		}
		// Writes the text, the rotation letter, then y before x, comma separated and ended by
		// CRLF; no caret command is prepended here.
		addStrToCommand(text+","+rotation.getValue()+","+y_coordinate+","+x_coordinate+"\r\n");
	}

	/**
	 * 增加Aztec条码
	 *
	 * @param rotation
	 *            方向
	 * @param height
	 *            缩放
	 */
	public void addAztecCode(Rotation rotation, Scale height, CodeMark width,
			int code1, CodeMark code_mark, int rows, int cls) {
		// Nothing here is range-checked; only the Scale enum limits height, to 1..10.
		addStrToCommand("^B0" + rotation.getValue() + ","+height.getValue()
				+ "," + width.getValue() + "," + code1 + "," + code_mark.getValue()
				+ "," + rows + "," + cls);
	}

	/**
	 * 增加Code11条码
	 *
	 * @param rotation
	 *            方向
	 * @param height
	 *            条码高度（1-9999）
	 */
	public void addCode11(Rotation rotation, CodeMark width, int height,
			CodeMark code_mark, CodeMark above) {
		// Clamps height into 1..9999, so 0 or a negative becomes 1 and 12000 becomes 9999; the
		// same clamp is repeated in every barcode method below.
		if (height > 9999){
			height=9999;
		}else if(height<1) {
			height=1;
		}
		addStrToCommand("^B1" + rotation.getValue()
				+ "," + width.getValue() + "," + height + "," + code_mark.getValue()
				+ "," + above.getValue());
	}

	/**
	 * 增加交叉25码
	 *
	 * @param rotation
	 *            方向
	 * @param height
	 *            条码高度（1-9999）
	 */
	public void addCrossCode(Rotation rotation, int height,
			CodeMark code1, CodeMark code2, CodeMark exCode) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^B2" + rotation.getValue()
				+ "," + height + "," + code1.getValue()
				+ "," + code2.getValue()
				+ "," + exCode.getValue());
	}

	public void addCode39(Rotation rotation,CodeMark code1,int height,CodeMark code2,CodeMark code3){
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		// Here the first flag comes before the height, as in addCode11 and addCodabar, while most
		// other barcode methods put height first.
		addStrToCommand("^B3" + rotation.getValue() + ","+code1.getValue()+ "," + height + "," + code2.getValue() + ","
				+ code3.getValue() );
	}
	public void addCode49(Rotation rotation, int height, Identifier identifier,
			Mode mode) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^B4" + rotation.getValue() + "," + height + ","
				+ identifier.getValue() + "," + mode.getValue());
	}
	public void addCodePlanet(Rotation rotation, int height, CodeMark code1,
			CodeMark code2) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^B5" + rotation.getValue() + "," + height + "," + code1.getValue()
				+ "," + code2.getValue());
	}

	public void addPDF417(Rotation rotation, int height, EC ec, int cols,
			int rows, CodeMark code_mark) {
		// Columns and rows are each clamped to 1..30 independently of height; for example, cols 0
		// becomes 1 and rows 45 becomes 30.
		if (cols > 30) {
			cols = 30;
		} else if (cols < 1) {
			cols = 1;
		}
		if (rows > 30) {
			rows = 30;
		} else if (rows < 1) {
			rows = 1;
		}
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		// The EC level is written as its number; for example, EC_3 gives "3".
		addStrToCommand("^B7" + rotation.getValue() + "," +height+","+ ec.getValue()
				+ "," +cols+"," + rows + "," + code_mark.getValue());
	}

	public void addEAN8(Rotation rotation, int height, CodeMark code1,
			CodeMark code2) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^B8" + rotation.getValue() + "," + height + "," + code1.getValue()
				+ "," + code2.getValue());
	}

	public void addUPCE(Rotation rotation, int height, CodeMark code1,
			 CodeMark code2,CodeMark code3) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^B9" + rotation.getValue()+","+ height + "," + code1.getValue()
				+ "," + code2.getValue()+","+ code3.getValue());
	}

	public void addCode93(Rotation rotation, int height, CodeMark code1,
			CodeMark code2, CodeMark code3) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^BA" + rotation.getValue() + ","+height + "," + code1.getValue()
				+ "," + code2.getValue()+","+ code3.getValue());
	}
	public void addCode128(Rotation rotation,int height,CodeMark code1,CodeMark code2,CodeMark code3,Code128Mode mode){
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^BC"+rotation.getValue() + ","+height + "," + code1.getValue()
		+ "," + code2.getValue()+","+ code3.getValue()+","+mode.getValue());
	}

	public void addEAN113(Rotation rotation, int height, CodeMark code1,
			 CodeMark code2) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^BE" + rotation.getValue()+","+ height + "," + code1.getValue()
				+ "," + code2.getValue());
	}

	public void addMicroPDF417(Rotation rotation, int height, int columns) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		// Columns are clamped to 0..33; the lower bound is zero here, unlike the PDF417 counts.
		if (columns > 33) {
			columns = 33;
		} else if (columns < 0) {
			columns = 0;
		}
		addStrToCommand("^BF" + rotation.getValue()+","+height + "," + columns);
	}

	public void addCodeI25(Rotation rotation, int height, CodeMark code1,
			CodeMark code2) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^BI" + rotation.getValue()+","+height + "," + code1.getValue()
				+ "," + code2.getValue());
	}

	public void addCodeJ25(Rotation rotation, int height, CodeMark code1,
			CodeMark code2) {
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^BJ" + rotation.getValue()+","+height + "," + code1.getValue()
				+ "," + code2.getValue());
	}

	public void addCodabar(Rotation rotation,CodeMark code1,int height,CodeMark code2,CodeMark code3
			,StartCharacter character1,StartCharacter character2){
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		// The two trailing parameters come from StartCharacter; STAR writes "*".
		addStrToCommand("^BK" + rotation.getValue() +","+ code1.getValue() +","+ height + "," + code2.getValue()
				+ "," + code3.getValue() + "," + character1.getValue() +","+ character2.getValue());
	}

	public void addLogMars(Rotation rotation,int height,CodeMark code){
		if (height > 9999) {
			height = 9999;
		} else if (height < 1) {
			height = 1;
		}
		addStrToCommand("^BL" + rotation.getValue()+"," + height + "," + code.getValue());
	}
	/**
	 * addStart writes ^XA and addEnd writes ^XZ, each with CRLF; call them before and after the
	 * label's other commands.
	 */
	public void addStart() {
		addStrToCommand("^XA\r\n");
	}

	public void addEnd() {
		addStrToCommand("^XZ\r\n");
	}

	private String getBodyHeader(int x, int y,
			boolean isUseFormatElementRepeatingCommands, int numBytesPerRow,
			int imageSize) {
		// Example: x=10, y=20, 650 bytes and 13 per row give "^FO10,20^GFB,650,650,13,"; the
		// trailing comma lets the bitmap bytes follow directly.
		String bodyHeaderString = new StringBuffer("^FO").append(x).append(",").append(y)
			.append("^GFB,").append(imageSize).append(",")
			.append(imageSize).append(",").append(numBytesPerRow).append(",")
			.toString();
		// When the flag is false, the header also opens a label with ^XA, which printImage pairs
		// with the ^XZ it adds after the rows.
		if (!isUseFormatElementRepeatingCommands) {
			bodyHeaderString = "^XA" + bodyHeaderString;
		}
		return bodyHeaderString;
	}

	protected ZebraImageInternal scaleImage(int width, int height,
			ZebraImageInternal image) {
		// Returns the very object passed in, not a new image; the dimensions printImage reads
		// afterwards come from it.
		image.scaleImage(width, height);
		return image;
	}

	public void printImage(ZebraImageI image, int x, int y, int width,
			int height, boolean compressOutput) {
		// The cast requires the argument to be a ZebraImageInternal; any other ZebraImageI
		// implementation throws ClassCastException here.
		ZebraImageInternal scaledImage = scaleImage(width, height,
				(ZebraImageInternal) image);
		// Width and height are reread after scaling, so the header sizes match the rows that
		// dithering writes.
		width = scaledImage.getWidth();
		height = scaledImage.getHeight();
		// Each bitmap row is padded to whole bytes. A 100×50 image gives 13 bytes per row and 650
		// bytes in total, and that total is written twice in the ^GFB header (binary rows).
		int numBytesPerRow = (width + 7) / 8;
		int imageSize = numBytesPerRow * height;
		String bodyHeaderString = getBodyHeader(x, y, compressOutput,
				numBytesPerRow, imageSize);
		// The header goes in through addStrToCommand, and the bitmap bytes follow immediately with
		// no separator.
		addStrToCommand(ZPLUtilities
				.replaceAllWithInternalCharacters(bodyHeaderString));
		getDitheredImage(scaledImage);
		// ^XZ is added only when compressOutput is false, matching the ^XA that getBodyHeader
		// added in that case; with true, the image stays inside whatever label the caller opened.
		if (!compressOutput) {
			addStrToCommand(ZPLUtilities.decorateWithFormatPrefix("^XZ"));
		}
	}

	public void getDitheredImage(ZebraImageInternal ditheredImageMonochrome) {
		// Dithers the whole image, using its own width and height.
		getDitheredImage(ditheredImageMonochrome.getWidth(),
				ditheredImageMonochrome.getHeight(), ditheredImageMonochrome);
	}

	/**
	 * Floyd-Steinberg 抖动，将图像逐行转换为单色位图并添加到指令中
	 */
	protected void getDitheredImage(int width, int height,
			ZebraImageInternal ditheredImageMonochrome) {

		int[] dataCurrentRow;
		int[] dataNextRow;
		int oldColor;
		int actualColor;
		int ditheredColor;
		int error;
		int outerLoopIndex;
		int innerLoopIndex;
		int ZERO = 0;
		int ONE = 1;
		int ONE28 = 128;
		int TWO55 = 255;
		int index = 0;
		// nByte is the mask for the current pixel's bit. It starts at 0x80 for the leftmost pixel
		// of each group of eight and moves right once per pixel, so pixel 3 of a byte sets 0x10.
		byte nByte = (byte) ONE28;
		// Only two rows are held at a time: the current row and the next one, which receives
		// diffused error. Both are arrays returned by getRow and are written into directly.
		dataCurrentRow = ditheredImageMonochrome.getRow(index);
		dataNextRow = ditheredImageMonochrome.getRow(ONE);
		// Width rounded up to whole bytes, the same value printImage put in the header; for
		// example, width 100 gives 12, plus 1 for the 4-pixel remainder, so 13.
		int numBytesPerRow = width / 8;
		int rem = width % 8;
		if (rem != ZERO) {
			numBytesPerRow += ONE;
		}
		int remainder = 8 - rem;
		if (remainder == 8) {
			remainder = ZERO;
		}
		byte[] oneRow = new byte[numBytesPerRow];
		// The first row is converted from packed RGB to gray up front; later rows are converted
		// lazily, as each pixel is first touched while diffusing.
		for (int i = 0; i < width; i++) {
			dataCurrentRow[i] = convertByteToGrayscale(dataCurrentRow[i]);
		}
		for (outerLoopIndex = 0; outerLoopIndex < height; outerLoopIndex++) {
			// The row buffer is reused across rows, so it is cleared each time; otherwise bits
			// from the previous row would carry over.
			for (int j = 0; j < numBytesPerRow; j++) {
				oneRow[j] = 0;
			}
			int byteIndex = ZERO;
			for (innerLoopIndex = 0; innerLoopIndex < width; innerLoopIndex++) {
				if (innerLoopIndex % 8 == ZERO) {
					nByte = (byte) ONE28;
				}
				oldColor = dataCurrentRow[innerLoopIndex];
				// Threshold at 128: values 128..255 become white (255), and anything below becomes
				// black (0).
				if (oldColor >= ONE28) {
					actualColor = TWO55;
				} else {
					actualColor = ZERO;
				}
				byteIndex = innerLoopIndex / 8;
				// A set bit prints a dot: the current mask bit is set only for pixels below 128
				// (actualColor 0) and left clear for lighter ones.
				if (actualColor == ZERO) {
					oneRow[byteIndex] |= nByte;
				}
				ditheredColor = (0xFF & actualColor);

				// The error is shared to neighbours in 7, 3, 5 and 1 sixteenths. Example: oldColor
				// 100 goes black with error 100, so right gets +43, below-left +18, below +31 and
				// below-right +6. For 200 the error is -55, and right gets -385/16 = -24,
				// truncated toward zero.
				error = oldColor - ditheredColor;
				// Each diffusion step checks the edges, so no index leaves the row and no error is
				// sent below the last row.
				if (innerLoopIndex < (width - ONE)) {
					dataCurrentRow[innerLoopIndex + ONE] += (7 * error) / 16;
				}
				if (innerLoopIndex > ZERO
						&& outerLoopIndex < (height - ONE)) {
					dataNextRow[innerLoopIndex - ONE] += (3 * error) / 16;
				}
				if (outerLoopIndex < (height - ONE)) {
					// Next-row pixels are still packed RGB until first touched. Pixel 0 is
					// converted here before its first 5/16 share, and pixel i+1 is converted below
					// before its 1/16 share, so the later 5/16 and 3/16 shares land on values
					// already gray. Converting after adding error would split the wrong bits into
					// channels.
					if (innerLoopIndex == 0) {
						dataNextRow[innerLoopIndex] = convertByteToGrayscale(dataNextRow[innerLoopIndex]);
					}
					dataNextRow[innerLoopIndex] += (5 * error) / 16;
				}
				if (outerLoopIndex < (height - ONE)
						&& innerLoopIndex < (width - ONE)) {
					dataNextRow[innerLoopIndex + ONE] = convertByteToGrayscale(dataNextRow[innerLoopIndex + ONE]);

					dataNextRow[innerLoopIndex + ONE] += error / 16;
				}
				// Masking with 0xFF stops the byte's sign bit from spreading: 0x80 becomes 0x40,
				// not a negative value.
				nByte = (byte) ((0xFF & nByte) >>> ONE);
			}
			// The unused low bits of the last byte stay clear: no dots past the image's width.
			addUserCommand(oneRow);
			// The next row becomes current, and index+2 fetches the row after it. When
			// outerLoopIndex reaches height-1, that fetched row is never written, since every
			// write to dataNextRow requires outerLoopIndex < height-1.
			dataCurrentRow = dataNextRow;
			dataNextRow = ditheredImageMonochrome.getRow(index + 2);
			index++;
		}
	}

	private static int convertByteToGrayscale(int colorValue) {

		// Drops the top byte and splits the RGB channels. Gray is 30% red + 59% green + 11% blue;
		// for example, 0xFF0000 gives 76 and 0xFFFFFF gives 255.
		int red = (colorValue & 0x00FF0000) >>> 16;
		int green = (colorValue & 0x0000FF00) >>> 8;
		int blue = (colorValue & 0x000000FF);

		int graylevel = (red * 30 + green * 59 + blue * 11) / 100;

		if (graylevel > 255) {
			graylevel = 255;
		} else if (graylevel < 0) {
			graylevel = 0;
		}
		return graylevel;
	}

	private void addStrToCommand(String str) {

		// An empty string appends nothing. Text is encoded as GB18030, so Chinese characters
		// become multibyte sequences in the buffer.
		if (!str.equals("")) {
			byte[] bs = null;
			try {
				bs = str.getBytes("GB18030");
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			for (int i = 0; i < bs.length; i++) {
				Command.add(bs[i]);
			}
		}

	}

	/**
	 * 增加BYTE指令到Command
	 * 
	 * @param command
	 *            指令
	 */
	public void addUserCommand(byte[] command) {
		// A null array is ignored. Bytes are appended as they are, with no encoding, which is how
		// printImage's bitmap rows get in.
		if (null != command) {
			for (int i = 0; i < command.length; i++) {
				Command.add(command[i]);
			}
		}
	}

	/**
	 * 增加String指令到command
	 * 
	 * @param command
	 *            指令
	 */
	public void addUserCommand(String command) {
		// TextUtils.isEmpty skips both null and the empty string.
		if (!TextUtils.isEmpty(command)) {
			try {
				byte[] bs = command.getBytes("GB18030");
				for (int i = 0; i < bs.length; i++) {
					Command.add(bs[i]);
				}
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}
	}

	public Vector<Byte> getCommand() {
		return Command;
	}

	/**
	 * Works like the GB18030 overload but with a caller-chosen charset. An unknown name throws
	 * UnsupportedEncodingException to the caller instead of being printed, and nothing is appended
	 * in that case.
	 */
	public void addUserCommand(String command, String enc)
			throws UnsupportedEncodingException {
		if (!TextUtils.isEmpty(command)) {
			byte[] bs = null;

			bs = command.getBytes(enc);

			for (int i = 0; i < bs.length; i++) {
				Command.add(bs[i]);
			}
		}

	}
}

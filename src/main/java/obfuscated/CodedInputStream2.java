package obfuscated;

/**
 * Reads the protocol buffer wire format (varints, little-endian fixed values, tags and groups).
 * recursionLimit starts at 100.
 */
public abstract class CodedInputStream2 {
    public int lastTag;
    public int recursionLimit;
    public UnknownFieldSet2 unknownFields;

    /**
     * Decodes buffer[offset, offset+length) and pushes length as the limit. A negative length
     * surfaces as IllegalArgumentException.
     */
    public static CodedInputStream2 newInstance(byte[] array, int offset, int length, boolean bufferIsImmutable) {
        ArrayDecoder arrayDecoder = new ArrayDecoder(array, offset, length, bufferIsImmutable);
        try {
            // pushLimit throws InvalidProtocolException without declaring it
            if (false) {
                throw (InvalidProtocolException) null;
            }
            arrayDecoder.pushLimit(length);
            return arrayDecoder;
        } catch (InvalidProtocolException invalidProtocolException) {
            throw new IllegalArgumentException(invalidProtocolException);
        }
    }

    public CodedInputStream2() {
        this.recursionLimit = 100;
    }

    public abstract void checkLastTagWas(int value);

    public abstract int getTotalBytesRead();

    public abstract boolean isAtEnd();

    public abstract boolean readBool();

    public abstract double readDouble() throws InvalidProtocolException;

    public abstract float readFloat() throws InvalidProtocolException;

    public abstract int readSInt32();

    public abstract long readSInt64();

    public abstract int readTag() throws InvalidProtocolException;

    public abstract boolean skipField(int tag) throws InvalidProtocolException;

    public abstract int pushLimit(int byteLimit);

    public static final class ArrayDecoder extends CodedInputStream2 {
        public int bufferEnd;
        public int bufferPos;
        public int bufferStart;
        public int bufferSizeAfterLimit;
        public final byte[] buffer;
        public int currentLimit;
        public boolean hitBoundary;
        public final boolean aliasing;
        public int lastTagValue;

        /**
         * The array is kept by reference, not copied. There is no limit until pushLimit is called.
         */
        public ArrayDecoder(byte[] buffer, int offset, int length, boolean immutable) {
            super();
            this.currentLimit = Integer.MAX_VALUE;
            this.buffer = buffer;
            this.bufferEnd = length + offset;
            this.bufferPos = offset;
            this.bufferStart = this.bufferPos;
            this.aliasing = immutable;
        }

        @Override
        public void checkLastTagWas(int value) {
            // After a group is skipped, the last tag read must be that group's end tag.
            if (this.lastTagValue != value) {
                throw sneakyThrow(InvalidProtocolException.invalidEndTag());
            }
        }

        @Override
        public boolean skipField(int tag) throws InvalidProtocolException {
            // The low three bits of a tag hold the wire type
            int tagWireType = tag & 7;
            // A varint is at most 10 bytes long. When 10 bytes remain, they are scanned without
            // bounds checks; otherwise readRawByte checks each byte and throws at the end of the
            // buffer.
            if (tagWireType == 0) {
                if (this.bufferEnd - this.bufferPos >= 10) {
                    int position = 0;
                    while (position < 10) {
                        byte[] buffer = this.buffer;
                        int pos = this.bufferPos;
                        this.bufferPos = pos + 1;
                        if (buffer[pos] < 0) {
                            position++;
                        } else {
                            return true;
                        }
                    }
                    throw InvalidProtocolException.malformedVarint();
                }
                for (int attempt = 0; attempt < 10; attempt++) {
                    if (readRawByte() >= 0) {
                        return true;
                    }
                }
                throw InvalidProtocolException.malformedVarint();
            } else if (tagWireType == 1) {
                // Wire type 1 is a fixed 8 bytes and wire type 5 a fixed 4 bytes.
                skipRawBytes(8);
                return true;
            } else if (tagWireType == 2) {
                // Length-delimited: a varint length, then that many bytes.
                skipRawBytes(readRawVarint32());
                return true;
            } else if (tagWireType == 3) {
                // Start group: nested fields are skipped until an end-group tag (skipField returns
                // false) or the end of input (tag 0). For field 2 the start tag 19 must close with
                // 20.
                int tempTag;
                do {
                    tempTag = readTag();
                } while (tempTag != 0 && skipField(tempTag));
                checkLastTagWas(((tag >>> 3) << 3) | 4);
                return true;
            } else if (tagWireType == 4) {
                // False tells the caller that an enclosing group has ended.
                return false;
            } else {
                if (tagWireType == 5) {
                    skipRawBytes(4);
                    return true;
                }
                // Wire types 6 and 7 are invalid.
                throw InvalidProtocolException.invalidWireType();
            }
        }

        @Override
        public double readDouble() throws InvalidProtocolException {
            return Double.longBitsToDouble(readRawLittleEndian64());
        }

        @Override
        public float readFloat() throws InvalidProtocolException {
            return Float.intBitsToFloat(readRawLittleEndian32());
        }

        @Override
        public boolean readBool() {
            // Any non-zero varint reads as true.
            return readRawVarint64() != 0;
        }

        @Override
        public int readSInt32() {
            return CodedInputStream2.decodeZigZag32(readRawVarint32());
        }

        @Override
        public long readSInt64() {
            return CodedInputStream2.decodeZigZag64(readRawVarint64());
        }

        @Override
        public int readTag() throws InvalidProtocolException {
            // End of input returns 0 and records 0 as the last tag, so callers stop on 0.
            if (isAtEnd()) {
                this.lastTagValue = 0;
                return 0;
            }
            this.lastTagValue = readRawVarint32();
            int tag = this.lastTagValue;
            // A field number of zero is not valid
            if (tag >>> 3 != 0) {
                // For example, tag 0x0A is field 1 with wire type 2.
                return this.lastTagValue;
            }
            throw InvalidProtocolException.invalidTag();
        }

        @Override
        public int pushLimit(int byteLimit) {
            // The limit counts from bufferStart and may only shrink. The old limit is returned so
            // it can be restored; after 5 bytes, pushLimit(10) sets the limit to 15.
            if (byteLimit >= 0) {
                int totalBytesRead = getTotalBytesRead() + byteLimit;
                int oldLimit = this.currentLimit;
                if (totalBytesRead <= oldLimit) {
                    this.currentLimit = totalBytesRead;
                    recomputeBufferSizeAfterLimit();
                    return oldLimit;
                }
                throw sneakyThrow(InvalidProtocolException.truncatedMessage());
            }
            throw sneakyThrow(InvalidProtocolException.negativeSize());
        }

        @Override
        public boolean isAtEnd() {
            return this.bufferPos == this.bufferEnd;
        }

        @Override
        public int getTotalBytesRead() {
            return this.bufferPos - this.bufferStart;
        }

        public final void recomputeBufferSizeAfterLimit() {
            // Undoes the previous trim and then cuts bufferEnd back to the limit. With start 0,
            // end 100 and limit 60, 40 bytes are hidden and the end becomes 60.
            this.bufferEnd += this.bufferSizeAfterLimit;
            int end = this.bufferEnd;
            int bufferedLength = end - this.bufferStart;
            int limit = this.currentLimit;
            if (bufferedLength > limit) {
                this.bufferSizeAfterLimit = bufferedLength - limit;
                this.bufferEnd = end - this.bufferSizeAfterLimit;
                return;
            }
            this.bufferSizeAfterLimit = 0;
        }

        public void skipRawBytes(int size) throws InvalidProtocolException {
            // bufferPos moves only when the whole skip fits.
            if (size < 0 || size > this.bufferEnd - this.bufferPos) {
                if (size < 0) {
                    throw InvalidProtocolException.negativeSize();
                }
                throw InvalidProtocolException.truncatedMessage();
            }
            this.bufferPos += size;
        }

        public byte readRawByte() throws InvalidProtocolException {
            int pos = this.bufferPos;
            if (pos != this.bufferEnd) {
                byte[] buffer = this.buffer;
                this.bufferPos = pos + 1;
                return buffer[pos];
            }
            throw InvalidProtocolException.truncatedMessage();
        }

        public int readRawLittleEndian32() throws InvalidProtocolException {
            int pos = this.bufferPos;
            if (this.bufferEnd - pos >= 4) {
                byte[] buffer = this.buffer;
                this.bufferPos = pos + 4;
                // Bytes 01 02 00 00 give 513. "& 255" removes the byte's sign extension.
                return (buffer[pos] & 255) | ((buffer[pos + 1] & 255) << 8) | ((buffer[pos + 2] & 255) << 16) | ((buffer[pos + 3] & 255) << 24);
            }
            throw InvalidProtocolException.truncatedMessage();
        }

        public long readRawLittleEndian64() throws InvalidProtocolException {
            int pos = this.bufferPos;
            if (this.bufferEnd - pos >= 8) {
                byte[] buffer = this.buffer;
                this.bufferPos = pos + 8;
                return (((long) buffer[pos]) & 255) | ((((long) buffer[pos + 1]) & 255) << 8) | ((((long) buffer[pos + 2]) & 255) << 16) | ((((long) buffer[pos + 3]) & 255) << 24) | ((((long) buffer[pos + 4]) & 255) << 32) | ((((long) buffer[pos + 5]) & 255) << 40) | ((((long) buffer[pos + 6]) & 255) << 48) | ((((long) buffer[pos + 7]) & 255) << 56);
            }
            throw InvalidProtocolException.truncatedMessage();
        }

        // Fast path for varints fully inside the buffer, otherwise falls back to reading byte by byte
        public int readRawVarint32() {
            int pos = this.bufferPos;
            int end = this.bufferEnd;
            if (end != pos) {
                byte[] buffer = this.buffer;
                int index = pos + 1;
                byte firstByte = buffer[pos];
                // Values from 0 to 127 fit in one byte.
                if (firstByte >= 0) {
                    this.bufferPos = index;
                    return firstByte;
                }
                // The fast path needs 10 bytes from pos, the longest varint, so it needs no
                // per-byte bounds check.
                if (end - index >= 9) {
                    int position = index + 1;
                    // The sign of each partial shows whether the byte just folded in ended the
                    // varint. The constant XORed in on exit cancels the continuation bits and sign
                    // extension of the earlier bytes.
                    int partial = firstByte ^ buffer[index] << 7;
                    int value;
                    if (partial < 0) {
                        value = partial ^ 0xffffff80;
                    } else {
                        int nextPosition = position + 1;
                        int partial14 = partial ^ buffer[position] << 14;
                        if (partial14 >= 0) {
                            value = partial14 ^ 0x3f80;
                            position = nextPosition;
                        } else {
                            position = nextPosition + 1;
                            int partial21 = partial14 ^ buffer[nextPosition] << 21;
                            if (partial21 < 0) {
                                value = partial21 ^ 0xffe03f80;
                            } else {
                                nextPosition = position + 1;
                                byte fifthByte = buffer[position];
                                // The fifth byte supplies bits 28 to 31. Bytes 6 to 10 are only
                                // checked for continuation and then dropped, because negative
                                // int32 values are written as 10-byte varints.
                                value = partial21 ^ fifthByte << 28 ^ 0xfe03f80;
                                if (fifthByte < 0) {
                                    position = nextPosition + 1;
                                    if (buffer[nextPosition] < 0) {
                                        nextPosition = position + 1;
                                        if (buffer[position] < 0) {
                                            position = nextPosition + 1;
                                            if (buffer[nextPosition] < 0) {
                                                nextPosition = position + 1;
                                                if (buffer[position] < 0) {
                                                    position = nextPosition + 1;
                                                    if (buffer[nextPosition] < 0) {
                                                        // A tenth byte that still continues goes to the slow
                                                        // path, which rereads from bufferPos and throws
                                                        // malformedVarint.
                                                        return (int) readRawVarint64SlowPath();
                                                    }
                                                } else {
                                                    position = nextPosition;
                                                }
                                            }
                                        } else {
                                            position = nextPosition;
                                        }
                                    }
                                } else {
                                    position = nextPosition;
                                }
                            }
                        }
                    }
                    this.bufferPos = position;
                    return value;
                }
            }
            // Fewer than 10 bytes remain, so the slow path with bounds checks is used. Empty input
            // throws truncatedMessage.
            return (int) readRawVarint64SlowPath();
        }

        public long readRawVarint64() {
            int pos = this.bufferPos;
            int end = this.bufferEnd;
            if (end != pos) {
                byte[] buffer = this.buffer;
                int index = pos + 1;
                byte firstByte = buffer[pos];
                if (firstByte >= 0) {
                    this.bufferPos = index;
                    return firstByte;
                }
                // Same scheme as readRawVarint32, extended to all 64 bits.
                if (end - index >= 9) {
                    int position = index + 1;
                    int partial = firstByte ^ buffer[index] << 7;
                    long value;
                    if (partial < 0) {
                        value = partial ^ 0xffffff80;
                    } else {
                        int nextPosition = position + 1;
                        int partial14 = partial ^ buffer[position] << 14;
                        if (partial14 >= 0) {
                            position = nextPosition;
                            value = partial14 ^ 0x3f80;
                        } else {
                            position = nextPosition + 1;
                            int partial21 = partial14 ^ buffer[nextPosition] << 21;
                            if (partial21 >= 0) {
                                int following = position + 1;
                                long partial28 = partial21 ^ (long) buffer[position] << 28;
                                if (partial28 < 0L) {
                                    position = following + 1;
                                    long partial35 = partial28 ^ (long) buffer[following] << 35;
                                    if (partial35 < 0L) {
                                        value = partial35 ^ -34093383808L;
                                    } else {
                                        following = position + 1;
                                        long partial42 = partial35 ^ (long) buffer[position] << 42;
                                        if (partial42 >= 0L) {
                                            value = partial42 ^ 4363953127296L;
                                            position = following;
                                        } else {
                                            position = following + 1;
                                            long partial49 = partial42 ^ (long) buffer[following] << 49;
                                            if (partial49 >= 0L) {
                                                int last = position + 1;
                                                value = partial49 ^ (long) buffer[position] << 56 ^ 0xfe03f80fe03f80L;
                                                // A negative value means the ninth byte continues,
                                                // so the tenth byte must end the varint.
                                                if (value < 0L) {
                                                    position = last + 1;
                                                    if (buffer[last] < 0L) {
                                                        return readRawVarint64SlowPath();
                                                    }
                                                } else {
                                                    position = last;
                                                }
                                            } else {
                                                value = partial49 ^ -558586000294016L;
                                            }
                                        }
                                    }
                                } else {
                                    value = partial28 ^ 266354560L;
                                    position = following;
                                }
                            } else {
                                value = partial21 ^ 0xffe03f80;
                            }
                        }
                    }
                    this.bufferPos = position;
                    return value;
                }
            }
            return readRawVarint64SlowPath();
        }

        public long readRawVarint64SlowPath() {
            try {
                long result = 0;
                // Shifts 0 to 63 in steps of 7 allow at most 10 bytes. Bytes AC 02 give 44 | 2<<7
                // = 300.
                for (int shift = 0; shift < 64; shift += 7) {
                    byte rawByte = readRawByte();
                    result |= ((long) (rawByte & 127)) << shift;
                    if ((rawByte & 128) == 0) {
                        return result;
                    }
                }
                throw InvalidProtocolException.malformedVarint();
            } catch (InvalidProtocolException e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The RuntimeException return type lets callers write "throw sneakyThrow(...)". The
            // method itself never returns.
            throw (T) thrown;
        }
    }

    // Zigzag decoding of a signed value
    public static int decodeZigZag32(int n) {
        // 0→0, 1→-1, 2→1, 3→-2.
        return ((n >>> 1) ^ (-(n & 1)));
    }

    public static long decodeZigZag64(long n) {
        return ((n >>> 1) ^ (-(n & 1)));
    }
}

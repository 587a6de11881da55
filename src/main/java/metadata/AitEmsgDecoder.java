/*
 * Decodes a metadata sample in one of two layouts, chosen by the parser type given at
 * construction. Type 0 walks a bit-packed section whose first byte must be 116. It goes through
 * application entries and their descriptors, and turns each entry that has both a base URL and a
 * URL path into an AitEntry. Any other type reads a null-terminated scheme and value, then two
 * longs, and keeps the remaining bytes as an EventMessage payload.
 */
package metadata;

import media.Metadata;
import media.MetadataEntry;
import media.MetadataInputBuffer;

import bytes.ByteReader;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.buffer.SimpleMetadataDecoder;

import bits.BitReader;

import eventmessage.EventMessage;

import text.TextEncoding;

public final class AitEmsgDecoder extends SimpleMetadataDecoder {
    public final int parserType;

    public AitEmsgDecoder(int parserType) {
        this.parserType = parserType;
    }

    @Override
    public final Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // Only 0 selects the section parser, and every other value falls through to the
        // event-message layout.
        switch (this.parserType) {
            case 0: {
                if (buffer.get() != 116) {
                    return null;
                }
                byte[] data = buffer.array();
                BitReader dataBitArray = new BitReader(data, buffer.limit());
                dataBitArray.skipBits(12);
                int sectionLength = dataBitArray.readBits(12);
                // The end excludes the last 4 bytes of the section. For example, a length of 20
                // read with the reader at byte 3 stops the entry loop before byte 19.
                int sectionEnd = dataBitArray.getBytePosition() + sectionLength - 4;
                dataBitArray.skipBits(44);
                int commonDescriptorsLength = dataBitArray.readBits(12);
                dataBitArray.skipBytes(commonDescriptorsLength);
                dataBitArray.skipBits(16);
                List entries = new ArrayList();
                while (dataBitArray.getBytePosition() < sectionEnd) {
                    // Each pass handles one application entry. Only its 8-bit control code and its
                    // descriptors' length are kept.
                    dataBitArray.skipBits(48);
                    int controlCode = dataBitArray.readBits(8);
                    dataBitArray.skipBits(4);
                    int applicationDescriptorsLength = dataBitArray.readBits(12);
                    int applicationDescriptorsEnd = applicationDescriptorsLength + dataBitArray.getBytePosition();
                    String baseUrl = null;
                    String urlPath = null;
                    while (dataBitArray.getBytePosition() < applicationDescriptorsEnd) {
                        int id = dataBitArray.readBits(8);
                        int descriptorLength = dataBitArray.readBits(8);
                        // The end is computed before the body is read, so the jump at the bottom
                        // lands on the next descriptor whatever the body consumed.
                        int descriptorEnd = dataBitArray.getBytePosition() + descriptorLength;
                        if (id == 2) {
                            int protocolId = dataBitArray.readBits(16);
                            dataBitArray.skipBits(8);
                            // Base URLs are read only for protocol id 3
                            if (protocolId == 3) {
                                Charset charset = TextEncoding.CHARSET;
                                while (dataBitArray.getBytePosition() < descriptorEnd) {
                                    int length = dataBitArray.readBits(8);
                                    byte[] bytes = new byte[length];
                                    dataBitArray.readBytes(bytes, length);
                                    // When several base URLs appear, the last one read wins.
                                    baseUrl = new String(bytes, charset);

                                    int baseUrlExtensionCount = dataBitArray.readBits(8);
                                    for (int j = 0; j < baseUrlExtensionCount; j++) {
                                        dataBitArray.skipBytes(dataBitArray.readBits(8)); // skip base_url_extension_bytes
                                    }
                                }
                            }
                        } else if (id == 21) {
                            Charset charset = TextEncoding.CHARSET;
                            byte[] bytes = new byte[descriptorLength];
                            dataBitArray.readBytes(bytes, descriptorLength);
                            urlPath = new String(bytes, charset);
                        }
                        // Descriptors with ids other than 2 and 21 are skipped whole by this jump.
                        dataBitArray.setPosition(descriptorEnd * 8);
                    }
                    // Realigns on the entry's declared end even if the descriptors over- or
                    // under-ran it.
                    dataBitArray.setPosition(applicationDescriptorsEnd * 8);

                    // An entry missing either part is dropped silently.
                    if (baseUrl != null && urlPath != null) {
                        String url = baseUrl + urlPath;
                        entries.add(new AitEntry(controlCode, url));
                    }
                }
                // A section with no complete URL yields null, not an empty Metadata.
                return !entries.isEmpty() ? new Metadata(entries) : null;
            }
            default: {
                ByteReader byteReader = new ByteReader(buffer.array(), buffer.limit());
                // A missing terminator gives a NullPointerException here rather than an empty
                // string.
                String schemeIdUri = Objects.requireNonNull(byteReader.readNullTerminatedString());
                String value = Objects.requireNonNull(byteReader.readNullTerminatedString());
                return new Metadata(new MetadataEntry[]{
                        new EventMessage(schemeIdUri, value,
                                byteReader.readLong(),
                                byteReader.readLong(),
                                Arrays.copyOfRange(byteReader.data, byteReader.position, byteReader.limit))});
            }
        }
    }
}

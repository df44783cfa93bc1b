/*
 * Holds one protobuf-nano message made of optional scalar, string and nested-message fields, and
 * converts it to and from the protobuf wire format. mergeFrom reads tags from a
 * CodedInputByteBufferNano and assigns each known field, appending to the three repeated message
 * arrays and handing every other tag to the superclass. writeTo emits each non-null field in
 * ascending field-number order and then calls the superclass. computeSerializedSize adds up the
 * same fields with the same conditions so a length prefix matches what writeTo produces. A null
 * field means unset; it is neither written nor counted, and equals and hashCode compare and hash
 * the same set of fields plus unknownFieldData.
 */
package com.dorretec.apkbackup;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Each wire tag here is the field number times eight plus the wire type, with 0 for varints and 2
 * for strings and nested messages, so packageName as field 8 has tag 8*8+2 = 66 and type as field
 * 1 has tag 8.
 */
public final class BackupEntry extends
        ExtendableMessage<BackupEntry> {

    /**
     * Field 1, an int32 varint under tag 8; null means unset, so writeTo skips it and equals
     * treats it as different from any set value.
     */
    public Integer type = null;

    /**
     * Field 2, repeated nested Entry messages under tag 18; it starts as the shared empty array
     * rather than null, and mergeFrom appends to it instead of replacing it.
     */
    public Entry[] entries = Entry.emptyArray();

    /**
     * Field 3, repeated Record messages under tag 26, grown the same way as entries.
     */
    public Record[] records = Record.emptyArray();

    /**
     * Field 4, an int64 varint under tag 32; the other Long fields follow the same pattern with
     * their own field numbers.
     */
    public Long createdTime = null;

    public Long updatedTime = null;

    public Long size = null;

    /**
     * Declared beside the other times but carries field 26 (tag 208), so writeTo emits it after
     * title rather than after size.
     */
    public Long duration = null;

    public Long lastModified = null;

    public String packageName = null;

    public String appName = null;

    public String versionName = null;

    public String signature = null;

    public Integer flags = null;

    public String path = null;

    public String checksum = null;

    /**
     * Field 16 under tag 130; no case handles field 15, so any field-15 value read by mergeFrom
     * falls to the default branch.
     */
    public String mimeType = null;

    public Long offset = null;

    public Long length = null;

    public String label = null;

    /**
     * Field 20, a bool; as a Boolean it keeps unset, true and false apart, and only a non-null
     * value is written.
     */
    public Boolean enabled = null;

    public String iconUrl = null;

    public Long installTime = null;

    public Integer errorCode = null;

    public String description = null;

    public String title = null;

    /**
     * Field 28 under tag 224; field 27 has no case and goes to the default branch when read.
     */
    public Boolean hidden = null;

    /**
     * Field 29, repeated Rule messages under tag 234, appended to on merge like entries and
     * records.
     */
    public Rule[] attachments = Rule.emptyArray();

    public String token = null;

    public Integer retryCount = null;

    /**
     * Private field 32; nothing shown here sets it except mergeFrom, yet it is still written,
     * sized, compared and hashed like the public fields.
     */
    private Integer priority = null;

    /**
     * Private field 33, handled the same way as priority.
     */
    private Integer state = null;

    public String note = null;

    public Long startTime = null;

    public Long endTime = null;

    public String source = null;

    /**
     * Private field 38, a string that only mergeFrom assigns in the code shown.
     */
    private String owner = null;

    public Integer level = null;

    /**
     * Field 41 under tag 330; fields 40, 42 and 43 have no case and go to the default branch.
     */
    public String guid = null;

    /**
     * Field 44, a single nested message under tag 354; each occurrence in the input replaces the
     * previous object rather than merging into it.
     */
    private Extensions.Extension extension = null;

    /**
     * One zero-length array shared by all callers; volatile so a thread that sees it non-null
     * outside the lock also sees the finished array.
     */
    private static volatile BackupEntry[] _emptyArray;
    /**
     * Uses double-checked locking on the library's shared InternalNano.LAZY_INIT_LOCK: the outer
     * null check skips the lock once the array exists, and the inner check stops a thread that
     * waited on the lock from allocating a second array.
     */
    public static BackupEntry[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Rechecked under the lock because another thread may have created the array while
                // this one waited.
                if (_emptyArray == null) {
                    _emptyArray = new BackupEntry[0];
                }
            }
        }
        // Every call after the first returns this same instance; being zero-length it holds no
        // elements that a caller could change.
        return _emptyArray;
    }

    /**
     * Leaves every field unset: scalars and strings null, repeated fields the shared empty arrays.
     */
    public BackupEntry() {
        unknownFieldData = null;  // Use null to signify that there are no unknown fields
        // -1 marks the serialized size as not yet computed, so the library computes it afresh
        // before using it.
        cachedSize = -1;
    }

    /**
     * Overlays the input on this instance rather than clearing it first: a scalar seen again takes
     * the last value read, and repeated message fields grow. Returns this so calls can be chained,
     * and stops on tag 0 or when the superclass declines a tag.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
        while (true) {
            // readTag returns 0 once the buffer, or the limit of the nested message being read, is
            // used up.
            int tag = input.readTag();
            // Java matches case labels by value, so the default branch placed first still runs
            // only for tags that no case below names.
            switch (tag) {
                case 0:
                    // Done.
                    return this;
                default: {
                    // Unknown tags go to the superclass, including fields 15, 27, 40, 42 and 43
                    // and known field numbers that arrive with an unexpected wire type, such as
                    // field 1 with type 2 (tag 10); a false result ends parsing and keeps the
                    // fields read so far.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // A negative int32 arrives as a sign-extended 10-byte varint, and readInt32
                    // keeps its low 32 bits.
                    type = input.readInt32();
                    break;
                }
                case 18: {
                    // Counts how many copies of tag 18 follow back to back, starting with the one
                    // just read, then rewinds, so the array is allocated once at its final size.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    // Existing elements are kept and the new ones appended; null is treated as
                    // empty because a caller can assign null to this public field.
                    int i = entries == null ? 0 : entries.length;
                    final Entry[] newArray =
                            new Entry[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(entries, 0, newArray, 0, i);
                    }
                    // Example: 2 existing entries and 3 consecutive tag-18 records give a newArray
                    // of length 5; indices 2 and 3 are read here, each followed by readTag, and
                    // index 4 is read after the loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Entry();
                        input.readMessage(newArray[i]);
                        // The returned tag is discarded because the count already showed that the
                        // next tag is another 18.
                        input.readTag();
                    }
                    // For the last one, don't read a tag
                    newArray[i] = new Entry();
                    // Leaving the following tag unread lets the outer loop's readTag pick it up,
                    // whichever field it belongs to.
                    input.readMessage(newArray[i]);
                    // Assigned only after every element is read, so an IOException partway through
                    // leaves the previous array in place.
                    entries = newArray;
                    break;
                }
                case 26: {
                    // Same counting and appending as entries, keyed on tag 26.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = records == null ? 0 : records.length;
                    final Record[] newArray =
                            new Record[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(records, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Record();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // For the last one, don't read a tag
                    newArray[i] = new Record();
                    input.readMessage(newArray[i]);
                    records = newArray;
                    break;
                }
                case 32: {
                    createdTime = input.readInt64();
                    break;
                }
                case 40: {
                    updatedTime = input.readInt64();
                    break;
                }
                case 48: {
                    size = input.readInt64();
                    break;
                }
                case 56: {
                    lastModified = input.readInt64();
                    break;
                }
                case 66: {
                    packageName = input.readString();
                    break;
                }
                case 74: {
                    appName = input.readString();
                    break;
                }
                case 82: {
                    versionName = input.readString();
                    break;
                }
                case 90: {
                    signature = input.readString();
                    break;
                }
                case 96: {
                    flags = input.readInt32();
                    break;
                }
                case 106: {
                    path = input.readString();
                    break;
                }
                case 114: {
                    checksum = input.readString();
                    break;
                }
                // Tag 130 is field 16 as a length-delimited value: 16*8+2.
                case 130: {
                    mimeType = input.readString();
                    break;
                }
                case 136: {
                    offset = input.readInt64();
                    break;
                }
                case 144: {
                    length = input.readInt64();
                    break;
                }
                case 154: {
                    label = input.readString();
                    break;
                }
                case 160: {
                    enabled = input.readBool();
                    break;
                }
                case 170: {
                    iconUrl = input.readString();
                    break;
                }
                case 176: {
                    installTime = input.readInt64();
                    break;
                }
                case 184: {
                    errorCode = input.readInt32();
                    break;
                }
                case 194: {
                    description = input.readString();
                    break;
                }
                case 202: {
                    title = input.readString();
                    break;
                }
                case 208: {
                    // Tag 208 is field 26 as a varint: 26*8+0.
                    duration = input.readInt64();
                    break;
                }
                case 224: {
                    // Tag 224 is field 28 as a varint; readBool yields true for any non-zero
                    // value.
                    hidden = input.readBool();
                    break;
                }
                case 234: {
                    // Same counting and appending as entries, keyed on tag 234 for field 29.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 234);
                    int i = attachments == null ? 0 : attachments.length;
                    final Rule[] newArray =
                            new Rule[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(attachments, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Rule();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // For the last one, don't read a tag
                    newArray[i] = new Rule();
                    input.readMessage(newArray[i]);
                    attachments = newArray;
                    break;
                }
                case 242: {
                    token = input.readString();
                    break;
                }
                case 248: {
                    retryCount = input.readInt32();
                    break;
                }
                case 256: {
                    // priority is private, so this assignment is the only place in the code shown
                    // that gives it a value.
                    priority = input.readInt32();
                    break;
                }
                case 264: {
                    state = input.readInt32();
                    break;
                }
                case 274: {
                    note = input.readString();
                    break;
                }
                case 280: {
                    startTime = input.readInt64();
                    break;
                }
                case 288: {
                    endTime = input.readInt64();
                    break;
                }
                case 298: {
                    source = input.readString();
                    break;
                }
                case 306: {
                    owner = input.readString();
                    break;
                }
                case 312: {
                    level = input.readInt32();
                    break;
                }
                case 330: {
                    // Tag 330 is field 41 as a string: 41*8+2.
                    guid = input.readString();
                    break;
                }
                case 354: {
                    // A fresh object for each occurrence, so a second tag-354 record discards the
                    // first rather than merging into it.
                    extension = Extensions.Extension.create();
                    input.readMessage(extension);
                    break;
                }
            }
        }
    }

    /**
     * Emits non-null fields in ascending field-number order, which is why duration (26) comes
     * after title (25) here even though it is declared earlier; values are written as they stand,
     * with no range checks.
     */
    @Override
    public final void writeTo(
            CodedOutputByteBufferNano output)
        throws IOException {
        if (type != null) {
            // Protobuf writes a negative int32 as a sign-extended 10-byte varint, so type = -1
            // costs 1 tag byte plus 10 value bytes.
            output.writeInt32(1, type);
        }
        // Null elements in the array are skipped here and in computeSerializedSize alike, so a
        // message with a null element reads back with a shorter array.
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Entry element = entries[i];
                if (element != null) {
                    // Each element gets its own tag 18 and length prefix rather than a packed
                    // block, which is the layout mergeFrom's counting loop expects.
                    output.writeMessage(2, element);
                }
            }
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                final Record element = records[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (createdTime != null) {
            output.writeInt64(4, createdTime);
        }
        if (updatedTime != null) {
            output.writeInt64(5, updatedTime);
        }
        if (size != null) {
            output.writeInt64(6, size);
        }
        if (lastModified != null) {
            output.writeInt64(7, lastModified);
        }
        if (packageName != null) {
            output.writeString(8, packageName);
        }
        if (appName != null) {
            output.writeString(9, appName);
        }
        if (versionName != null) {
            output.writeString(10, versionName);
        }
        if (signature != null) {
            output.writeString(11, signature);
        }
        if (flags != null) {
            output.writeInt32(12, flags);
        }
        if (path != null) {
            output.writeString(13, path);
        }
        if (checksum != null) {
            output.writeString(14, checksum);
        }
        if (mimeType != null) {
            output.writeString(16, mimeType);
        }
        if (offset != null) {
            output.writeInt64(17, offset);
        }
        if (length != null) {
            output.writeInt64(18, length);
        }
        if (label != null) {
            output.writeString(19, label);
        }
        if (enabled != null) {
            output.writeBool(20, enabled);
        }
        if (iconUrl != null) {
            output.writeString(21, iconUrl);
        }
        if (installTime != null) {
            output.writeInt64(22, installTime);
        }
        if (errorCode != null) {
            output.writeInt32(23, errorCode);
        }
        if (description != null) {
            output.writeString(24, description);
        }
        if (title != null) {
            output.writeString(25, title);
        }
        if (duration != null) {
            output.writeInt64(26, duration);
        }
        if (hidden != null) {
            // Written with field 28; field 27 is never emitted because this class has no field for
            // it.
            output.writeBool(28, hidden);
        }
        if (attachments != null && attachments.length > 0) {
            for (int i = 0; i < attachments.length; i++) {
                final Rule element = attachments[i];
                if (element != null) {
                    output.writeMessage(29, element);
                }
            }
        }
        if (token != null) {
            output.writeString(30, token);
        }
        if (retryCount != null) {
            output.writeInt32(31, retryCount);
        }
        if (priority != null) {
            output.writeInt32(32, priority);
        }
        if (state != null) {
            output.writeInt32(33, state);
        }
        if (note != null) {
            output.writeString(34, note);
        }
        if (startTime != null) {
            output.writeInt64(35, startTime);
        }
        if (endTime != null) {
            output.writeInt64(36, endTime);
        }
        if (source != null) {
            output.writeString(37, source);
        }
        if (owner != null) {
            output.writeString(38, owner);
        }
        if (level != null) {
            output.writeInt32(39, level);
        }
        if (guid != null) {
            output.writeString(41, guid);
        }
        if (extension != null) {
            // Written last among the known fields because 44 is the highest field number handled.
            output.writeMessage(44, extension);
        }
        // Runs after all known fields, so whatever the superclass writes follows field 44.
        super.writeTo(output);
    }

    /**
     * Must test exactly the fields and conditions that writeTo tests; if the two differ, the
     * length prefix written for this message when it is nested inside another would not match its
     * bytes.
     */
    @Override
    protected final int computeSerializedSize() {
        // This local named size shadows the size field, so the field is reached as this.size
        // below.
        int size = super.computeSerializedSize();
        if (type != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                final Entry element = entries[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (records != null && records.length > 0) {
            for (int i = 0; i < records.length; i++) {
                final Record element = records[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (createdTime != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, createdTime);
        }
        if (updatedTime != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, updatedTime);
        }
        // A bare size here would mean the int running total, which cannot be compared to null, so
        // this.size is required to reach the Long field.
        if (this.size != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.size);
        }
        if (lastModified != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(7, lastModified);
        }
        if (packageName != null) {
            size += CodedOutputByteBufferNano.computeStringSize(8, packageName);
        }
        if (appName != null) {
            size += CodedOutputByteBufferNano.computeStringSize(9, appName);
        }
        if (versionName != null) {
            size += CodedOutputByteBufferNano.computeStringSize(10, versionName);
        }
        if (signature != null) {
            size += CodedOutputByteBufferNano.computeStringSize(11, signature);
        }
        if (flags != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, flags);
        }
        if (path != null) {
            size += CodedOutputByteBufferNano.computeStringSize(13, path);
        }
        if (checksum != null) {
            size += CodedOutputByteBufferNano.computeStringSize(14, checksum);
        }
        if (mimeType != null) {
            size += CodedOutputByteBufferNano.computeStringSize(16, mimeType);
        }
        if (offset != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(17, offset);
        }
        if (length != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(18, length);
        }
        if (label != null) {
            size += CodedOutputByteBufferNano.computeStringSize(19, label);
        }
        // Tag 160 for field 20 needs two varint bytes, so a set enabled adds 3 bytes whether it is
        // true or false.
        if (enabled != null) {
            // A bool value always takes one byte after its tag
            size += CodedOutputByteBufferNano.computeTagSize(20) + 1;
        }
        if (iconUrl != null) {
            size += CodedOutputByteBufferNano.computeStringSize(21, iconUrl);
        }
        if (installTime != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(22, installTime);
        }
        if (errorCode != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(23, errorCode);
        }
        if (description != null) {
            size += CodedOutputByteBufferNano.computeStringSize(24, description);
        }
        if (title != null) {
            size += CodedOutputByteBufferNano.computeStringSize(25, title);
        }
        if (duration != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(26, duration);
        }
        // Tag 224 for field 28 also needs two varint bytes, so a set hidden adds 3.
        if (hidden != null) {
            // A bool value always takes one byte after its tag
            size += CodedOutputByteBufferNano.computeTagSize(28) + 1;
        }
        // Each non-null Rule adds its own tag, length prefix and body, mirroring the loop in
        // writeTo.
        if (attachments != null && attachments.length > 0) {
            for (int i = 0; i < attachments.length; i++) {
                final Rule element = attachments[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(29, element);
                }
            }
        }
        if (token != null) {
            size += CodedOutputByteBufferNano.computeStringSize(30, token);
        }
        if (retryCount != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(31, retryCount);
        }
        if (priority != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(32, priority);
        }
        if (state != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(33, state);
        }
        if (note != null) {
            size += CodedOutputByteBufferNano.computeStringSize(34, note);
        }
        if (startTime != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(35, startTime);
        }
        if (endTime != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(36, endTime);
        }
        if (source != null) {
            size += CodedOutputByteBufferNano.computeStringSize(37, source);
        }
        if (owner != null) {
            size += CodedOutputByteBufferNano.computeStringSize(38, owner);
        }
        if (level != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(39, level);
        }
        if (guid != null) {
            size += CodedOutputByteBufferNano.computeStringSize(41, guid);
        }
        // Adds the tag, length prefix and body of the nested extension message, matching the
        // single writeMessage call in writeTo.
        if (extension != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(44, extension);
        }
        return size;
    }

    /**
     * Compares every field pair, with null equal only to null and repeated arrays compared element
     * by element through InternalNano.equals; any object that is not a BackupEntry, including
     * null, is unequal.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // BackupEntry is final, so this instanceof check admits only this exact class.
        if (!(o instanceof BackupEntry)) {
            return false;
        }
        BackupEntry other = (BackupEntry) o;
        // Integer.equals compares values, not references, so two separately parsed values of 1000
        // still match.
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        
        // The array check sits in the same position as in hashCode, so both methods walk the
        // fields in one order.
        if (!InternalNano.equals(entries, other.entries)) {
            return false;
        }
        
        if (!InternalNano.equals(records, other.records)) {
            return false;
        }
        
        if (createdTime == null) {
            if (other.createdTime != null) {
                return false;
            }
        } else if (!createdTime.equals(other.createdTime)) {
            return false;
        }
        
        if (updatedTime == null) {
            if (other.updatedTime != null) {
                return false;
            }
        } else if (!updatedTime.equals(other.updatedTime)) {
            return false;
        }
        
        if (size == null) {
            if (other.size != null) {
                return false;
            }
        } else if (!size.equals(other.size)) {
            return false;
        }
        
        // duration is checked right after size here and in hashCode, unlike its place in writeTo;
        // the order does not change the result.
        if (duration == null) {
            if (other.duration != null) {
                return false;
            }
        } else if (!duration.equals(other.duration)) {
            return false;
        }
        
        if (lastModified == null) {
            if (other.lastModified != null) {
                return false;
            }
        } else if (!lastModified.equals(other.lastModified)) {
            return false;
        }
        
        if (packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        } else if (!packageName.equals(other.packageName)) {
            return false;
        }
        
        if (appName == null) {
            if (other.appName != null) {
                return false;
            }
        } else if (!appName.equals(other.appName)) {
            return false;
        }
        
        if (versionName == null) {
            if (other.versionName != null) {
                return false;
            }
        } else if (!versionName.equals(other.versionName)) {
            return false;
        }
        
        if (signature == null) {
            if (other.signature != null) {
                return false;
            }
        } else if (!signature.equals(other.signature)) {
            return false;
        }
        
        if (flags == null) {
            if (other.flags != null) {
                return false;
            }
        } else if (!flags.equals(other.flags)) {
            return false;
        }
        
        if (path == null) {
            if (other.path != null) {
                return false;
            }
        } else if (!path.equals(other.path)) {
            return false;
        }
        
        if (checksum == null) {
            if (other.checksum != null) {
                return false;
            }
        } else if (!checksum.equals(other.checksum)) {
            return false;
        }
        
        if (mimeType == null) {
            if (other.mimeType != null) {
                return false;
            }
        } else if (!mimeType.equals(other.mimeType)) {
            return false;
        }
        
        if (offset == null) {
            if (other.offset != null) {
                return false;
            }
        } else if (!offset.equals(other.offset)) {
            return false;
        }
        
        if (length == null) {
            if (other.length != null) {
                return false;
            }
        } else if (!length.equals(other.length)) {
            return false;
        }
        
        if (label == null) {
            if (other.label != null) {
                return false;
            }
        } else if (!label.equals(other.label)) {
            return false;
        }
        
        if (enabled == null) {
            if (other.enabled != null) {
                return false;
            }
        } else if (!enabled.equals(other.enabled)) {
            return false;
        }
        
        if (iconUrl == null) {
            if (other.iconUrl != null) {
                return false;
            }
        } else if (!iconUrl.equals(other.iconUrl)) {
            return false;
        }
        
        if (installTime == null) {
            if (other.installTime != null) {
                return false;
            }
        } else if (!installTime.equals(other.installTime)) {
            return false;
        }
        
        if (errorCode == null) {
            if (other.errorCode != null) {
                return false;
            }
        } else if (!errorCode.equals(other.errorCode)) {
            return false;
        }
        
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        
        if (hidden == null) {
            if (other.hidden != null) {
                return false;
            }
        } else if (!hidden.equals(other.hidden)) {
            return false;
        }
        
        if (!InternalNano.equals(attachments, other.attachments)) {
            return false;
        }
        
        if (token == null) {
            if (other.token != null) {
                return false;
            }
        } else if (!token.equals(other.token)) {
            return false;
        }
        
        if (retryCount == null) {
            if (other.retryCount != null) {
                return false;
            }
        } else if (!retryCount.equals(other.retryCount)) {
            return false;
        }
        
        if (priority == null) {
            if (other.priority != null) {
                return false;
            }
        } else if (!priority.equals(other.priority)) {
            return false;
        }
        
        if (state == null) {
            if (other.state != null) {
                return false;
            }
        } else if (!state.equals(other.state)) {
            return false;
        }
        
        if (note == null) {
            if (other.note != null) {
                return false;
            }
        } else if (!note.equals(other.note)) {
            return false;
        }
        
        if (startTime == null) {
            if (other.startTime != null) {
                return false;
            }
        } else if (!startTime.equals(other.startTime)) {
            return false;
        }
        
        if (endTime == null) {
            if (other.endTime != null) {
                return false;
            }
        } else if (!endTime.equals(other.endTime)) {
            return false;
        }
        
        if (source == null) {
            if (other.source != null) {
                return false;
            }
        } else if (!source.equals(other.source)) {
            return false;
        }
        
        if (owner == null) {
            if (other.owner != null) {
                return false;
            }
        } else if (!owner.equals(other.owner)) {
            return false;
        }
        
        if (level == null) {
            if (other.level != null) {
                return false;
            }
        } else if (!level.equals(other.level)) {
            return false;
        }
        
        if (guid == null) {
            if (other.guid != null) {
                return false;
            }
        } else if (!guid.equals(other.guid)) {
            return false;
        }
        
        // Nested extension messages are compared with their own equals.
        if (extension == null) {
            if (other.extension != null) {
                return false;
            }
        } else if (!extension.equals(other.extension)) {
            return false;
        }
        
        // A null and an empty unknownFieldData count as equal, matching hashCode, which gives 0 for
        // either.
        if (unknownFieldData != null && !unknownFieldData.isEmpty()) {
            // Returning here makes unknownFieldData the final comparison; every field above must
            // already match.
            return unknownFieldData.equals(other.unknownFieldData);
        } else if (other.unknownFieldData != null) {
            if (other.unknownFieldData.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from 527 plus the class name's hash, then for each field multiplies by 31 and adds
     * that field's hash, with null adding 0; int overflow simply wraps. Example: with only type
     * set to 2, the second step gives 31*r + 2, and each later null field still multiplies by 31,
     * so position matters. It must cover the same fields as equals, or equal messages could hash
     * differently.
     */
    @Override
    public final int hashCode() {
        int r = 527 + getClass().getName().hashCode();
        r = 31 * r + (type == null ? 0 : type.hashCode());
        // The arrays are hashed element by element through InternalNano, matching the element-wise
        // comparison in equals.
        r = 31 * r + InternalNano.hashCode(entries);
        r = 31 * r + InternalNano.hashCode(records);
        r = 31 * r + (createdTime == null ? 0 : createdTime.hashCode());
        r = 31 * r + (updatedTime == null ? 0 : updatedTime.hashCode());
        r = 31 * r + (size == null ? 0 : size.hashCode());
        r = 31 * r + (duration == null ? 0 : duration.hashCode());
        r = 31 * r + (lastModified == null ? 0 : lastModified.hashCode());
        r = 31 * r + (packageName == null ? 0 : packageName.hashCode());
        r = 31 * r + (appName == null ? 0 : appName.hashCode());
        r = 31 * r + (versionName == null ? 0 : versionName.hashCode());
        r = 31 * r + (signature == null ? 0 : signature.hashCode());
        r = 31 * r + (flags == null ? 0 : flags.hashCode());
        r = 31 * r + (path == null ? 0 : path.hashCode());
        r = 31 * r + (checksum == null ? 0 : checksum.hashCode());
        r = 31 * r + (mimeType == null ? 0 : mimeType.hashCode());
        r = 31 * r + (offset == null ? 0 : offset.hashCode());
        r = 31 * r + (length == null ? 0 : length.hashCode());
        r = 31 * r + (label == null ? 0 : label.hashCode());
        r = 31 * r + (enabled == null ? 0 : enabled.hashCode());
        r = 31 * r + (iconUrl == null ? 0 : iconUrl.hashCode());
        r = 31 * r + (installTime == null ? 0 : installTime.hashCode());
        r = 31 * r + (errorCode == null ? 0 : errorCode.hashCode());
        r = 31 * r + (description == null ? 0 : description.hashCode());
        r = 31 * r + (title == null ? 0 : title.hashCode());
        r = 31 * r + (hidden == null ? 0 : hidden.hashCode());
        r = 31 * r + InternalNano.hashCode(attachments);
        r = 31 * r + (token == null ? 0 : token.hashCode());
        r = 31 * r + (retryCount == null ? 0 : retryCount.hashCode());
        r = 31 * r + (priority == null ? 0 : priority.hashCode());
        r = 31 * r + (state == null ? 0 : state.hashCode());
        r = 31 * r + (note == null ? 0 : note.hashCode());
        r = 31 * r + (startTime == null ? 0 : startTime.hashCode());
        r = 31 * r + (endTime == null ? 0 : endTime.hashCode());
        r = 31 * r + (source == null ? 0 : source.hashCode());
        r = 31 * r + (owner == null ? 0 : owner.hashCode());
        r = 31 * r + (level == null ? 0 : level.hashCode());
        r = 31 * r + (guid == null ? 0 : guid.hashCode());
        r = 31 * r + (extension == null ? 0 : extension.hashCode());
        // Null and empty unknownFieldData both add 0, so the two forms that equals treats as equal
        // also hash alike.
        r = 31 * r + (unknownFieldData == null || unknownFieldData.isEmpty() ? 0 : unknownFieldData.hashCode());
        // The result depends on every field and its position, so reordering these lines changes
        // the hash values without affecting equals.
        return r;
    }
}

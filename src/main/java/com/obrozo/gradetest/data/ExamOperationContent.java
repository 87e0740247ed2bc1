/*
 * Holds four optional values about commit and preview videos and a device exception text, and
 * builds a compact name:value string from whichever of them are set.
 */
package com.obrozo.gradetest.data;

import androidx.annotation.NonNull;

import com.obrozo.lib.log.Logger;

import java.lang.reflect.Field;

public class ExamOperationContent {
	private Integer commitVideoSeq;
	private String deviceExceptionInfo;
	private Integer previewVideoErrorCode;
	private Integer previewVideoSeq;

	public Integer getCommitVideoSeq() {
		return commitVideoSeq;
	}

	public String getDeviceExceptionInfo() {
		return deviceExceptionInfo;
	}

	public Integer getPreviewVideoErrorCode() {
		return previewVideoErrorCode;
	}

	public Integer getPreviewVideoSeq() {
		return previewVideoSeq;
	}

	public void setCommitVideoSeq(Integer commitVideoSeq) {
		this.commitVideoSeq = commitVideoSeq;
	}

	public void setDeviceExceptionInfo(String deviceExceptionInfo) {
		this.deviceExceptionInfo = deviceExceptionInfo;
	}

	public void setPreviewVideoErrorCode(Integer previewVideoErrorCode) {
		this.previewVideoErrorCode = previewVideoErrorCode;
	}

	public void setPreviewVideoSeq(Integer previewVideoSeq) {
		this.previewVideoSeq = previewVideoSeq;
	}

	/**
	 * Walks the fields declared on this class through reflection. Each non-null one is appended as
	 * name:value, with a comma before every entry but the first. For example, commitVideoSeq 3 and
	 * previewVideoSeq 7, with the rest null, give "commitVideoSeq:3,previewVideoSeq:7". The field
	 * order comes from getDeclaredFields, which the JVM does not promise. When every field is null
	 * the result is an empty string.
	 */
	@NonNull
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (Field field : ExamOperationContent.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				Object object = field.get(this);
				// Skipping null fields here is why unset values leave neither an entry nor a stray
				// comma.
				if (object != null) {
					if (first) {
						first = false;
					} else {
						builder.append(",");
					}
					builder.append(field.getName()).append(":").append(object);
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				// A field that cannot be read is logged and skipped, and the loop goes on with the
				// remaining fields.
				Logger.logError(e.getMessage(), false);
			}
		}
		return builder.toString();
	}
}

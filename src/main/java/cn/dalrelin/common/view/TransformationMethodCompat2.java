package cn.dalrelin.common.view;

/**
 * Adds control over whether the transformed text may change length.
 */
public interface TransformationMethodCompat2 extends
		TransformationMethodCompat
{
	/**
	 * Controls whether getTransformation may return text of a different length than its input.
	 */
	void setLengthChangesAllowed(boolean allowLengthChanges);
}

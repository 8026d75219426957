package com.talromex.magik.commons.acpt;

import com.talromex.magik.commons.runtime.primitives.IndexFormatMixin;

public interface AcptDetail {
    /**
     * The value set here is read back through getWorkingBuffer as an IndexFormatMixin.
     */
    void setWorkingBuffer (Object object);

    void setCount(int count);
    int getCount();

    void setId(Object id);
    Object getId();   

    /**
     * Returns the workingBuffer of the detail.
     **/
    IndexFormatMixin getWorkingBuffer();

    /**
     * The maximum size of the working buffer.
     */
    int getWorkingBufferMaximumSize();
}

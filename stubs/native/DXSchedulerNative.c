/*
 * Stand-in for the maker's native library DXSchedulerNative, which cannot be had. It is a small
 * JNI replacement written from the Java callers in com.dalvotix.scheduler.DXSchedulerNative:
 *  - nativeIsVisibleOverlay() is the licence answer. This stand-in is unlicensed: it always
 *    answers true, so every view shows its watermark.
 *  - calculateAppointmentLayout() lays out one day column's appointments side by side.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jboolean JNICALL
Java_com_dalvotix_scheduler_DXSchedulerNative_nativeIsVisibleOverlay(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

static int clip(int value, int max) {
    return value < 0 ? 0 : (value > max ? max : value);
}

/* Appointment i covers [starts[i], ends[i]) in minutes from the column's start. */
static const int *sort_starts, *sort_ends;

static int by_start_then_longer(const void *a, const void *b) {
    int i = *(const int *) a, j = *(const int *) b;
    if (sort_starts[i] != sort_starts[j])
        return sort_starts[i] - sort_starts[j];
    if (sort_ends[i] != sort_ends[j])
        return sort_ends[j] - sort_ends[i];
    return i - j;
}

/*
 * startArray / endArray: start and end of each appointment (appointmentCount of them) in
 * minutes; cellCount cells of minutesPerCell minutes each, cellHeight px high;
 * minAppointmentHeight the least height of an appointment in px; widen lets an appointment widen
 * into free columns to its right.
 * Returns row, column, rowSpan, columnSpan, columnsCount for each appointment, in input order.
 */
JNIEXPORT jdoubleArray JNICALL
Java_com_dalvotix_scheduler_DXSchedulerNative_calculateAppointmentLayout(
        JNIEnv *env, jclass cls, jintArray startArray, jintArray endArray, jint appointmentCount,
        jint cellCount, jint minutesPerCell, jdouble cellHeight, jdouble minAppointmentHeight,
        jboolean widen) {
    int count = appointmentCount > 0 ? appointmentCount : 0;
    jdoubleArray result = (*env)->NewDoubleArray(env, count * 5);
    if (count == 0 || result == NULL || minutesPerCell <= 0)
        return result;

    int total = cellCount * minutesPerCell;
    double minRowSpan = cellHeight > 0 ? minAppointmentHeight / cellHeight : 0;
    jint *starts = (*env)->GetIntArrayElements(env, startArray, NULL);
    jint *ends = (*env)->GetIntArrayElements(env, endArray, NULL);
    int *start = malloc(count * sizeof(int)), *end = malloc(count * sizeof(int));
    int *order = malloc(count * sizeof(int)), *column = malloc(count * sizeof(int));
    int *columnEnds = malloc(count * sizeof(int));
    double *out = malloc(count * 5 * sizeof(double));

    for (int i = 0; i < count; i++) {
        start[i] = clip(starts[i], total);
        int clippedEnd = clip(ends[i], total);
        double row = (double) start[i] / minutesPerCell;
        double rowSpan = (double) (clippedEnd - start[i]) / minutesPerCell;
        if (rowSpan < minRowSpan)
            rowSpan = minRowSpan;
        if (row + rowSpan > cellCount)
            rowSpan = cellCount - row;
        /* Overlaps are judged on the extent that is drawn, the least height included. */
        end[i] = start[i] + (int) (rowSpan * minutesPerCell + 0.5);
        out[i * 5] = row;
        out[i * 5 + 2] = rowSpan;
        order[i] = i;
    }
    (*env)->ReleaseIntArrayElements(env, startArray, starts, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, endArray, ends, JNI_ABORT);

    sort_starts = start;
    sort_ends = end;
    qsort(order, count, sizeof(int), by_start_then_longer);

    /* A group runs while appointments overlap transitively; it closes at the first start that
     * no earlier appointment of the group reaches. */
    int groupFirst = 0;
    while (groupFirst < count) {
        int groupEnd = end[order[groupFirst]], columnsCount = 0, next = groupFirst;
        for (; next < count && (next == groupFirst || start[order[next]] < groupEnd); next++) {
            int i = order[next], c = 0;
            while (c < columnsCount && columnEnds[c] > start[i])
                c++;
            if (c == columnsCount)
                columnsCount++;
            columnEnds[c] = end[i];
            column[i] = c;
            if (end[i] > groupEnd)
                groupEnd = end[i];
        }
        for (int k = groupFirst; k < next; k++) {
            int i = order[k], span = 1;
            if (widen) {
                span = columnsCount - column[i];
                for (int m = groupFirst; m < next; m++) {
                    int j = order[m];
                    if (column[j] > column[i] && column[j] - column[i] < span
                            && start[j] < end[i] && start[i] < end[j])
                        span = column[j] - column[i];
                }
            }
            out[i * 5 + 1] = column[i];
            out[i * 5 + 3] = span;
            out[i * 5 + 4] = columnsCount;
        }
        groupFirst = next;
    }

    (*env)->SetDoubleArrayRegion(env, result, 0, count * 5, out);
    free(start);
    free(end);
    free(order);
    free(column);
    free(columnEnds);
    free(out);
    return result;
}

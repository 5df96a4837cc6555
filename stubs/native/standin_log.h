/*
 * Shared by the stand-in cheque printer drivers: each call is recorded as one line in the file
 * named by the environment variable CHEQUE_STANDIN_LOG, or on standard output when it is unset.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void standin_log(const char *format, ...) {
    const char *path = getenv("CHEQUE_STANDIN_LOG");
    FILE *out = path ? fopen(path, "a") : stdout;
    va_list args;
    if (out == NULL) {
        return;
    }
    va_start(args, format);
    vfprintf(out, format, args);
    va_end(args);
    fputc('\n', out);
    if (out == stdout) {
        fflush(out);
    } else {
        fclose(out);
    }
}

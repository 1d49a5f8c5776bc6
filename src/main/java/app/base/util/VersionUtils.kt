/*
 * Compares dotted numeric version strings one segment at a time, walking v2's segments and
 * stopping at the first difference.
 */
package app.base.util

class VersionUtils {
    companion object {

        /**
         * 比较两个版本大小
         *
         * @param v1 当前版本，例如 1.0.0.1
         * @param v2 要比较的版本
         * @return boolean true:v2>v1  false：v2<=v1 或任一版本为空
         */

        fun isNewer(v1: String?, v2: String?): Boolean {
            if (v1 != null && v2 != null) {
                val v1Arr = v1.split("\\.".toRegex()).toTypedArray()
                val v2Arr = v2.split("\\.".toRegex()).toTypedArray()
                // Only v2's segments are walked, so extra trailing v1 segments are ignored: v1
                // 1.0.1 against v2 1.0 gives false.
                for (i in v2Arr.indices) {

                    // v1 位数较少时，缺少的部分按 0 处理
                    val lI = if (i < v1Arr.size) v1Arr[i].toIntOrNull() ?: return false else 0
                    // A non-numeric segment in either string ends the comparison as not newer.
                    val sI = v2Arr[i].toIntOrNull() ?: return false
                    // Example: v1 1.2.9 and v2 1.3 give 3 > 2 at index 1, so the result is true.
                    if (sI > lI) {
                        return true
                    } else if (sI < lI) {
                        return false
                    }
                }

                return false
            }
            return false
        }

    }
}

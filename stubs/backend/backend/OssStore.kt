// Stands in for the app's own server (which can't be had): the object storage the app's OSS
// client uploads to once `aliyun-oss-bucket` points its endpoint here. Objects are kept in memory
// by path (`/<bucket>/<key>`): simple PUT, multipart upload (initiate / part / list / complete /
// abort), GET (with Range), HEAD and DELETE.
package backend

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.security.MessageDigest
import java.util.TreeMap
import java.util.UUID

class OssStore {
    private val objects = HashMap<String, ByteArray>()
    private val uploads = HashMap<String, TreeMap<Int, ByteArray>>()

    /** The bytes stored at [path] (`/<bucket>/<key>`), if any. */
    fun bytes(path: String): ByteArray? = objects[path]

    /** Stores [bytes] at [path] and returns the URL that serves them. */
    fun put(path: String, bytes: ByteArray, baseUrl: String): String {
        objects[path] = bytes
        return baseUrl + path
    }

    /**
     * This stub serves every request without checking its signature or that the bucket exists,
     * while OSS refuses unsigned requests to a private bucket and answers NoSuchBucket for an
     * unknown one.
     */
    fun serve(request: RecordedRequest, bytes: ByteArray): MockResponse {
        val url = request.requestUrl ?: return error(400, "InvalidURI")
        val path = url.encodedPath.let { java.net.URLDecoder.decode(it, "UTF-8") }
        val uploadId = url.queryParameter("uploadId")
        return when {
            request.method == "POST" && "uploads" in url.queryParameterNames -> {
                val id = UUID.randomUUID().toString().replace("-", "")
                uploads[id] = TreeMap()
                xml("InitiateMultipartUploadResult", "<Bucket>${bucket(path)}</Bucket><Key>${key(path)}</Key><UploadId>$id</UploadId>")
            }
            uploadId != null && uploads[uploadId] == null -> error(404, "NoSuchUpload")
            request.method == "PUT" && uploadId != null -> {
                uploads.getValue(uploadId)[url.queryParameter("partNumber")?.toIntOrNull() ?: 1] = bytes
                ok(bytes)
            }
            // The list is never truncated and max-parts is not read, while OSS returns at most
            // max-parts parts, 1000 by default.
            request.method == "GET" && uploadId != null -> xml(
                "ListPartsResult",
                "<Bucket>${bucket(path)}</Bucket><Key>${key(path)}</Key><UploadId>$uploadId</UploadId><IsTruncated>false</IsTruncated>" +
                    uploads.getValue(uploadId).entries.joinToString("") { (n, part) ->
                        "<Part><PartNumber>$n</PartNumber><ETag>${etag(part)}</ETag><Size>${part.size}</Size></Part>"
                    },
            )
            request.method == "POST" && uploadId != null -> {
                // The object is every uploaded part joined in part-number order, and the part list
                // in the request body is not read, whereas OSS builds the object from the listed
                // parts only.
                val whole = uploads.remove(uploadId)!!.values.fold(ByteArray(0)) { acc, part -> acc + part }
                objects[path] = whole
                xml("CompleteMultipartUploadResult", "<Location>${url}</Location><Bucket>${bucket(path)}</Bucket><Key>${key(path)}</Key><ETag>${etag(whole)}</ETag>")
            }
            request.method == "DELETE" && uploadId != null -> { uploads.remove(uploadId); MockResponse().setResponseCode(204) }
            request.method == "PUT" -> { objects[path] = bytes; ok(bytes) }
            request.method == "DELETE" -> { objects.remove(path); MockResponse().setResponseCode(204) }
            else -> {
                val data = objects[path] ?: return error(404, "NoSuchKey")
                val range = Regex("bytes=(\\d+)-(\\d*)").find(request.getHeader("Range").orEmpty())
                val from = range?.groupValues?.get(1)?.toInt() ?: 0
                val to = range?.groupValues?.get(2)?.toIntOrNull()?.coerceAtMost(data.size - 1) ?: (data.size - 1)
                val body = data.copyOfRange(from, to + 1)
                ok(data).setResponseCode(if (range != null) 206 else 200).apply {
                    if (range != null) setHeader("Content-Range", "bytes $from-$to/${data.size}")
                    if (request.method == "HEAD") setHeader("Content-Length", data.size) else setBody(Buffer().write(body))
                }
            }
        }
    }

    private fun bucket(path: String) = path.trimStart('/').substringBefore('/')
    private fun key(path: String) = path.trimStart('/').substringAfter('/')
    private fun etag(bytes: ByteArray) =
        "\"" + MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) } + "\""

    private fun ok(bytes: ByteArray) = MockResponse()
        .setHeader("ETag", etag(bytes))
        .setHeader("x-oss-request-id", UUID.randomUUID().toString())

    private fun xml(root: String, inner: String) = MockResponse()
        .setHeader("Content-Type", "application/xml")
        .setHeader("x-oss-request-id", UUID.randomUUID().toString())
        .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><$root>$inner</$root>")

    private fun error(http: Int, code: String) = xml("Error", "<Code>$code</Code><Message>$code</Message>").setResponseCode(http)
}

// Stand-in for the native net_tool diagnosis library that vulture.nettool.NNTJni loads (probes a net tool server).
/* On "start" it probes the given net tool server (echoed UDP datagrams or TCP stream, per isUdp) and reports what it
 * measured through NNTJni.sdk2java: onStat, then onResult (or onException), then onComplete. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <errno.h>
#include <time.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <netdb.h>

#define PROBE_COUNT 100
#define PROBE_SIZE 1000
#define DRAIN_MS 500

static JavaVM *g_vm;
static jclass g_cls;
static jmethodID g_sdk2java;
static pthread_t g_thread;
static int g_running;
static volatile int g_stop;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

typedef struct {
    char server_ip[256];
    int server_port;
    long long user_id;
    int send_max_bw;
    int recv_max_bw;
    int udp;
} params_t;

/* value of "key" in a flat JSON object: a number, true/false, or a string copied into out */
static const char *json_find(const char *json, const char *key) {
    char pattern[128];
    snprintf(pattern, sizeof pattern, "\"%s\"", key);
    const char *p = strstr(json, pattern);
    if (!p) return NULL;
    p = strchr(p + strlen(pattern), ':');
    if (!p) return NULL;
    p++;
    while (*p == ' ' || *p == '\t') p++;
    return p;
}

static long long json_num(const char *json, const char *key, long long def) {
    const char *p = json_find(json, key);
    if (!p) return def;
    if (!strncmp(p, "true", 4)) return 1;
    if (!strncmp(p, "false", 5)) return 0;
    return strtoll(p, NULL, 10);
}

static void json_str(const char *json, const char *key, char *out, size_t len) {
    const char *p = json_find(json, key);
    out[0] = 0;
    if (!p || *p != '"') return;
    p++;
    size_t i = 0;
    while (*p && *p != '"' && i + 1 < len) out[i++] = *p++;
    out[i] = 0;
}

static double now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000.0 + ts.tv_nsec / 1e6;
}

static void report(JNIEnv *env, const char *function, const char *msg) {
    jstring f = (*env)->NewStringUTF(env, function);
    jstring m = (*env)->NewStringUTF(env, msg);
    jobject r = (*env)->CallStaticObjectMethod(env, g_cls, g_sdk2java, f, m);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (r) (*env)->DeleteLocalRef(env, r);
    (*env)->DeleteLocalRef(env, f);
    (*env)->DeleteLocalRef(env, m);
}

static void report_exception(JNIEnv *env, const params_t *p, const char *err) {
    char msg[512];
    snprintf(msg, sizeof msg, "{\"clientMagic\":\"%d\",\"type\":\"exception\",\"content\":{\"errCode\":\"%s\",\"userId\":%lld}}",
             (int) getpid(), err, p->user_id);
    report(env, "onException", msg);
}

/* one probe: sequence number and send time, padded to PROBE_SIZE */
typedef struct {
    unsigned int seq;
    double sent_ms;
} probe_hdr;

typedef struct {
    int sent, received, missorder;
    double rtt_sum, jitter, last_rtt;
    double first_sent, last_sent, first_recv, last_recv;
    unsigned int max_seq;
    int have_last;
} stats_t;

static void on_echo(stats_t *s, const probe_hdr *h, double t) {
    double rtt = t - h->sent_ms;
    if (s->received == 0) s->first_recv = t;
    s->last_recv = t;
    if (s->received > 0 && h->seq < s->max_seq) s->missorder++;
    if (h->seq > s->max_seq || s->received == 0) s->max_seq = h->seq;
    if (s->have_last) {
        double d = rtt - s->last_rtt;
        if (d < 0) d = -d;
        s->jitter += (d - s->jitter) / 16.0; /* RFC 3550 interarrival jitter estimate */
    }
    s->last_rtt = rtt;
    s->have_last = 1;
    s->rtt_sum += rtt;
    s->received++;
}

static int read_full(int fd, char *buf, int len) {
    int got = 0;
    while (got < len) {
        int n = (int) recv(fd, buf + got, len - got, 0);
        if (n <= 0) return -1;
        got += n;
    }
    return got;
}

static int run_probes(const params_t *p, stats_t *s, const char **err) {
    struct addrinfo hints, *res = NULL;
    char port[16];
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = p->udp ? SOCK_DGRAM : SOCK_STREAM;
    snprintf(port, sizeof port, "%d", p->server_port);
    if (getaddrinfo(p->server_ip, port, &hints, &res) != 0 || !res) {
        *err = "RESOLVE_FAILED";
        return -1;
    }
    int fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    if (fd < 0 || connect(fd, res->ai_addr, res->ai_addrlen) != 0) {
        if (fd >= 0) close(fd);
        freeaddrinfo(res);
        *err = "CONNECT_FAILED";
        return -1;
    }
    freeaddrinfo(res);
    if (!p->udp) {
        int one = 1;
        setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);
    }
    /* UDP: probes paced at the send cap (PROBE_SIZE bytes per interval), echoes read in between.
     * TCP: each probe waits for its echo on the stream before the next goes out. */
    struct timeval tv = p->udp ? (struct timeval){0, 2000} : (struct timeval){1, 0};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    int bw = p->send_max_bw > 0 ? p->send_max_bw : 2048000;
    double interval = PROBE_SIZE * 8.0 * 1000.0 / bw;
    char buf[PROBE_SIZE], in[PROBE_SIZE];
    memset(buf, 0, sizeof buf);
    int next = 0;
    double end = 0;
    while (!g_stop) {
        double t = now_ms();
        if (next < PROBE_COUNT && (next == 0 || !p->udp || t >= s->first_sent + next * interval)) {
            probe_hdr h = {(unsigned int) next, t};
            memcpy(buf, &h, sizeof h);
            if (send(fd, buf, PROBE_SIZE, 0) == PROBE_SIZE) {
                if (s->sent == 0) s->first_sent = t;
                s->last_sent = t;
                s->sent++;
            }
            if (++next == PROBE_COUNT) end = t + DRAIN_MS;
            if (p->udp) continue;
        } else if (next >= PROBE_COUNT && (s->received >= s->sent || t >= end)) {
            break;
        }
        int n = p->udp ? (int) recv(fd, in, sizeof in, 0) : read_full(fd, in, PROBE_SIZE);
        if (n >= (int) sizeof(probe_hdr)) {
            probe_hdr h;
            memcpy(&h, in, sizeof h);
            on_echo(s, &h, now_ms());
        } else if (!p->udp) {
            break; /* the stream is out of step or closed: what was echoed so far is the result */
        }
    }
    close(fd);
    if (s->sent == 0) {
        *err = "SEND_FAILED";
        return -1;
    }
    return 0;
}

static int quality(int lost_rate, int rtt) {
    int q = 100 - lost_rate * 2 - rtt / 10;
    return q < 0 ? 0 : q;
}

static void *diagnose(void *arg) {
    params_t *p = (params_t *) arg;
    JNIEnv *env;
    (*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL);
    report(env, "onStat", "{}");
    double started = now_ms();
    stats_t s;
    memset(&s, 0, sizeof s);
    const char *err = NULL;
    if (run_probes(p, &s, &err) != 0) {
        report_exception(env, p, err);
    } else {
        int lost = (s.sent - s.received) * 100 / s.sent;
        int rtt = s.received ? (int) (s.rtt_sum / s.received + 0.5) : 0;
        double send_span = s.last_sent - s.first_sent;
        double recv_span = s.last_recv - s.first_recv;
        long long send_bw = send_span > 0 ? (long long) (s.sent * PROBE_SIZE * 8 * 1000.0 / send_span) : 0;
        long long recv_bw = recv_span > 0 ? (long long) (s.received * PROBE_SIZE * 8 * 1000.0 / recv_span) : 0;
        char msg[1024];
        snprintf(msg, sizeof msg,
                 "{\"clientMagic\":%d,\"type\":\"%s\",\"content\":{\"sendQuality\":%d,\"recvQuality\":%d,\"userId\":%lld,"
                 "\"netId\":\"%s:%d\",\"endpointId\":0,\"runningTime\":%lld,"
                 "\"sendResult\":[{\"setBandwidth\":%d,\"bandwidth\":%lld,\"lostRate\":%d,\"jitter\":%d,\"rtt\":%d,\"missorder\":%d,\"pktNum\":%d}],"
                 "\"recvResult\":[{\"setBandwidth\":%d,\"bandwidth\":%lld,\"lostRate\":%d,\"jitter\":%d,\"rtt\":%d,\"missorder\":%d,\"pktNum\":%d}]}}",
                 (int) getpid(), p->udp ? "udp" : "tcp", quality(lost, rtt), quality(lost, rtt), p->user_id,
                 p->server_ip, p->server_port, (long long) (now_ms() - started),
                 p->send_max_bw, send_bw, lost, (int) (s.jitter + 0.5), rtt, s.missorder, s.sent,
                 p->recv_max_bw, recv_bw, lost, (int) (s.jitter + 0.5), rtt, s.missorder, s.received);
        report(env, "onResult", msg);
    }
    report(env, "onComplete", "{}");
    free(p);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

static void stop_running(void) {
    pthread_mutex_lock(&g_lock);
    if (g_running) {
        g_stop = 1;
        pthread_join(g_thread, NULL);
        g_running = 0;
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jstring JNICALL Java_vulture_nettool_NNTJni_java2sdk(JNIEnv *env, jclass cls, jstring jfunction, jstring jmsg) {
    if (!g_cls) {
        g_cls = (*env)->NewGlobalRef(env, cls);
        g_sdk2java = (*env)->GetStaticMethodID(env, cls, "sdk2java", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        (*env)->GetJavaVM(env, &g_vm);
    }
    const char *function = (*env)->GetStringUTFChars(env, jfunction, NULL);
    const char *msg = jmsg ? (*env)->GetStringUTFChars(env, jmsg, NULL) : "";
    const char *answer = "0";
    if (!strcmp(function, "initNNT")) {
        stop_running();
    } else if (!strcmp(function, "start")) {
        stop_running();
        params_t *p = calloc(1, sizeof *p);
        json_str(msg, "serverIp", p->server_ip, sizeof p->server_ip);
        p->server_port = (int) json_num(msg, "serverPort", 0);
        p->user_id = json_num(msg, "userId", 0);
        p->send_max_bw = (int) json_num(msg, "sendMaxBw", 2048000);
        p->recv_max_bw = (int) json_num(msg, "recvMaxBw", 2048000);
        p->udp = (int) json_num(msg, "isUdp", 0);
        pthread_mutex_lock(&g_lock);
        g_stop = 0;
        if (pthread_create(&g_thread, NULL, diagnose, p) == 0) {
            g_running = 1;
        } else {
            free(p);
            answer = "-1";
        }
        pthread_mutex_unlock(&g_lock);
    } else if (!strcmp(function, "stop")) {
        stop_running();
    } else {
        answer = "-1";
    }
    (*env)->ReleaseStringUTFChars(env, jfunction, function);
    if (jmsg) (*env)->ReleaseStringUTFChars(env, jmsg, msg);
    return (*env)->NewStringUTF(env, answer);
}

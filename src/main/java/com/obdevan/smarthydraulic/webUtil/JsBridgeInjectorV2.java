/*
 * Installs a JavaScript object at window.ahsltjscb that forwards calls to the native object found
 * at window.ahsltjscb_native. inject evaluates one script in the page. The script asks the native
 * side, through getAvailableMethodsMeta, for a JSON map from method name to call kind, and builds
 * one wrapper for each listed name. Wrappers that take callbacks store them under a generated id,
 * and native code answers later by calling __handleSuccess or __handleFail with that id. Once
 * __ready is set, running the script again does nothing.
 */
package com.obdevan.smarthydraulic.webUtil;

import android.webkit.WebView;

public final class JsBridgeInjectorV2 {
    private JsBridgeInjectorV2() {}

    /**
     * A 'sync' wrapper calls the native method with no arguments. 'payload' sends the options as a
     * JSON string. 'payload+callback' sends that string plus an id, and retries with the string
     * alone if the two-argument call throws. 'callback' sends only the id. Names with an unknown
     * kind, or with no native function, get no wrapper. Function-valued keys are dropped before
     * serialising. Each id's entry is deleted on its first answer, so later answers for that id
     * are ignored. If the native object is absent, window.ahsltjscb stays unset, so a later inject
     * can still build it.
     */
    private static final String JS_BRIDGE =
            "(() => {\n" +
            "  if (window.ahsltjscb && window.ahsltjscb.__ready) return;\n" +
            "  const nativeObj = window.ahsltjscb_native;\n" +
            "  if (!nativeObj) { console.warn('[JSBridge] native object missing'); return; }\n" +
            "  const bridge = {};\n" +
            "  const callbacks = {};\n" +
            "  const genId = () => 'cb_' + Date.now() + '_' + Math.random().toString(36).slice(2);\n" +
            "  const isObj = v => v && typeof v === 'object' && !Array.isArray(v);\n" +
            "  const sanitize = o => { const t={}; if(!isObj(o)) return t; Object.keys(o).forEach(k=>{ if(typeof o[k] !== 'function') t[k]=o[k]; }); return t; };\n" +
            "  bridge.__handleSuccess = function(id, res){ const e = callbacks[id]; if(!e) return; delete callbacks[id]; let v = res; if(typeof res==='string'){ try{ v = JSON.parse(res); }catch(_){} } try{ e.success && e.success(v); }catch(ex){ console.error('[JSBridge] success handler error', ex); } };\n" +
            "  bridge.__handleFail = function(id, err){ const e = callbacks[id]; if(!e) return; delete callbacks[id]; let v = err; if(typeof err==='string'){ try{ v = JSON.parse(err); }catch(_){} } try{ e.fail && e.fail(v); }catch(ex){ console.error('[JSBridge] fail handler error', ex); } };\n" +
            "  const register = (metaStr) => {\n" +
            "    let meta = {}; try { meta = JSON.parse(metaStr||'{}'); } catch(e) { console.error('[JSBridge] bad meta', e); }\n" +
            "    Object.keys(meta).forEach(name => {\n" +
            "      const kind = meta[name]; if (typeof nativeObj[name] !== 'function') return;\n" +
            "      if (kind === 'sync') { bridge[name] = function(){ return nativeObj[name](); }; return; }\n" +
            "      if (kind === 'payload') { bridge[name] = function(options){ if(!isObj(options)){ console.error('[JSBridge] options must be object:', name); return; } const payload = JSON.stringify(sanitize(options)); return nativeObj[name](payload); }; return; }\n" +
            "      if (kind === 'payload+callback') { bridge[name] = function(options){ if(!isObj(options)){ console.error('[JSBridge] options must be object:', name); return; } const id = genId(); const opts = options||{}; if(typeof opts.success==='function' || typeof opts.fail==='function'){ callbacks[id] = { success: opts.success, fail: opts.fail }; } const payload = JSON.stringify(sanitize(opts)); try{ return nativeObj[name](payload, id); }catch(e){ try{ return nativeObj[name](payload); }catch(ex){ console.error('[JSBridge] invoke failed', name, ex); } } }; return; }\n" +
            "      if (kind === 'callback') { bridge[name] = function(options){ if(!isObj(options)){ console.error('[JSBridge] options must be object:', name); return; } const id = genId(); if(typeof options.success==='function' || typeof options.fail==='function'){ callbacks[id] = { success: options.success, fail: options.fail }; } try{ return nativeObj[name](id); }catch(e){ console.error('[JSBridge] invoke failed', name, e); } }; return; }\n" +
            "    });\n" +
            "  };\n" +
            "  const metaStr = nativeObj.getAvailableMethodsMeta && nativeObj.getAvailableMethodsMeta();\n" +
            "  if (metaStr) register(metaStr);\n" +
            "  window.ahsltjscb = bridge;\n" +
            "  window.ahsltjscb.__ready = true;\n" +
            "})();";

    public static void inject(WebView webView) {
        if (webView == null) return;
        // The script's return value is not used, so no result callback is passed.
        webView.evaluateJavascript(JS_BRIDGE, null);
    }
}

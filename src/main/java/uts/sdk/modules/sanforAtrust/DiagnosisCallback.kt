package uts.sdk.modules.sanforAtrust

import com.garsadex.sdk.base.SFCallback

import io.dcloud.uts.toString

open class DiagnosisCallback(private val cb: (msg:String) -> Unit):SFCallback{

    /**
     * Non-null arguments are joined with no separator; with none or all null, cb receives an empty
     * string.
     */
    open override fun invoke(vararg spreadArgs: Any?) {
        var strs: String ="";
        for(arg in  spreadArgs){
            if(arg!= null){
                strs += arg.toString(10)
            }
        }
        cb(strs)
    }
    
}

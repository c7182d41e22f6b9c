package uts.sdk.modules.sanforAtrust

import com.garsadex.sdk.base.SFCallback

import io.dcloud.uts.toString

open class DiagnosisCallback(private val callback: (msg:String) -> Unit):SFCallback{

    /**
     * Non-null arguments are joined with no separator; with none or all null, callback receives an
     * empty string.
     */
    open override fun invoke(vararg args: Any?) {
        var text: String ="";
        for(arg in  args){
            if(arg!= null){
                text += arg.toString(10)
            }
        }
        callback(text)
    }
    
}
